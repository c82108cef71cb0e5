/*
 * Starts a JavaFX desktop window for editing a shop's data. start reads server settings from
 * serverinfo.ini in the working directory, picks a network address, and builds five tabs and a
 * toolbar. The server type, URL and shop id that LoadServerInfo loads are passed into each view's
 * constructor, so the settings must be loaded before the views are built. The toolbar lets the
 * user edit the shop id, limited to digits, and save it back into the same ini file. The other
 * private helpers cover Base64 file encoding, an FTP upload, HTTP requests, and JSON building and
 * parsing, and start calls none of them.
 */
package ixnelor;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import javax.net.ssl.HttpsURLConnection;

import org.ini4j.Wini;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class IxneLor extends Application {

    private static Date m_buildDate;
    /**
     * Default shop id, kept only when LoadServerInfo fails before reading the stored value.
     */
    String m_strShopID = "5555";
    /**
     * Set in start from the eth address, or from the wlan one when that comes back empty; it is
     * shown in the window title and passed to each view.
     */
    String m_StrMAC_address;
    String m_strServerType;
    String m_strServerURL;
    
    private TextField m_ShopIDTextField=null;
    private Label m_ShopIDLabel=null;
    private CAdvertise_View m_Advertise_View=null;
    private CProduct_View m_Product_View=null;
    private CGroup_Item_Tab m_CGroup_Item_Tab=null;
    private CAddress_View m_CAddress_View=null;
    private CityAreaPincode_Tab m_CityAreaPincode_Tab=null;
    
    /**
     * Holds jsondata until GetObject_Array finds a top-level key, and then holds that key.
     */
    private String m_RootKey="jsondata";
    
    /**
     * Reads the file into a byte array sized to its length and returns the Base64 text of those
     * bytes.
     */
    private static String encodeFileToBase64Binary(File file) throws Exception {
        FileInputStream fileInputStreamReader = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        fileInputStreamReader.read(bytes);
        return new String(Base64.encode(bytes));
    }    
    
    /**
     * Returns true unless creating the uploader, uploading or disconnecting throws, in which case
     * the exception is logged and false is returned. The target folder is the remote root /.
     */
    private boolean FtpUpdate(String strUrl,String strUsr,String strPassword,
                            String strFileLoc,String strRemoteFileName,String StrFolder)
    {
        boolean bRet=true;
        try {
            
            FTPUploader ftpUploader = new FTPUploader(strUrl, strUsr, strPassword);
            String strRemoteFolder="/";
            ftpUploader.uploadFile(strFileLoc, strRemoteFileName, strRemoteFolder);
            ftpUploader.disconnect(); 
        } catch (Exception ex) {
            
            Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
            bRet=false;
        }
        return bRet;
    }
    
    /**
     * Returns the response body, or null when the connection or the read throws. readLine drops
     * line breaks, so a two-line body a and b comes back as ab.
     */
    private String sendGet(String strURL) 
    {
        String strRet=null;
        StringBuilder response=null;
        try {

          URL obj = new URL(strURL);
          HttpURLConnection httpClient = (HttpURLConnection) obj.openConnection();
          // optional default is GET
          httpClient.setRequestMethod("GET");
          //add request header
          httpClient.setRequestProperty("User-Agent", "Mozilla/5.0");
          httpClient.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
          httpClient.setRequestProperty("Accept", "application/json");
          int responseCode = httpClient.getResponseCode();

          // getInputStream throws IOException for error status codes such as 404, which lands in
          // the IOException handler below and yields null.
          BufferedReader in = new BufferedReader(
                  new InputStreamReader(httpClient.getInputStream()));

          response = new StringBuilder();
          String line;

          while((line = in.readLine()) != null) {
                 response.append(line);
          }
          strRet=response.toString();
        } catch (ProtocolException ex) {
            Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
        }
        return strRet;
    }    
    
      
    /**
     * Sends a fixed text body to a fixed HTTPS address and reads the whole response. The text read
     * is not kept or returned, and any failure propagates to the caller.
     */
    private void sendPost() throws Exception {

        String url = "https://shop-api.example/api/example/radios/id/";

        URL obj = new URL(url);
        HttpsURLConnection httpClient = (HttpsURLConnection) obj.openConnection();
        httpClient.setRequestMethod("GET");
        httpClient.setRequestProperty("Content-Type", "text/plain");
        String urlParameters = "ONLINESHOP:02-00-00-00-00-00:SHOPDATA:Country:CITY:1234:GETSVRLOGIN";
        // Send request body
        httpClient.setDoOutput(true);
        // getOutputStream needs doOutput set first. The try-with-resources closes the stream,
        // which finishes the body before the response code is requested.
        try (DataOutputStream wr = new DataOutputStream(httpClient.getOutputStream())) {
            wr.writeBytes(urlParameters);
            wr.flush();
        }

        int responseCode = httpClient.getResponseCode();

        try (BufferedReader in = new BufferedReader(new InputStreamReader(httpClient.getInputStream()))) {
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
        }

    }
    /**
     * Builds one product entry: PCODE is baseIndex as decimal text, so 12 gives "12". TITLE and
     * HTTP_IMAGE_LOC come from the arguments, and every other field is a fixed sample value.
     */
    private JSONObject GetObject(int baseIndex, String strTitle,String strImage )
    {
        JSONObject jo = new JSONObject();
        jo.put("PCODE", Integer.toString(baseIndex++));
        jo.put("TITLE",strTitle);
        jo.put("SUMMARY","Baby care product");
        jo.put("UNIT", "gram");
        jo.put("QUANTITY", "250");
        jo.put("PRICE", "20");
        jo.put("DISCOUNT", "2");
        jo.put("CURRENCY", "INR");
        jo.put("HTTP_IMAGE_LOC", strImage);
        jo.put("HTTP_WEBSITE", "None");
        jo.put("RATING", "1");
        return jo;
    }
    
    /**
     * Returns the array under the first key of the top-level object and records that key in
     * m_RootKey. Returns null when the object is empty, the file cannot be parsed, or the value is
     * not an array.
     */
    public JSONArray GetObject_Array(File file) throws FileNotFoundException {

        JSONArray jsonArray=null;
        String key=null;
        try {
            FileReader reader = new FileReader(file);
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObject;
            try {
                // Closing in finally releases the file even when parsing throws; the exception
                // then reaches the outer catch, which prints it and leaves the result null.
                jsonObject = (JSONObject) jsonParser.parse(reader);
            } finally {
                reader.close();
            }
            // json-simple's JSONObject is a HashMap, so the first key follows hash order, not file
            // order. The choice is unambiguous only when the object has a single key.
            Iterator iterator = jsonObject.keySet().iterator();
            if(iterator.hasNext()) {
                key = (String)iterator.next();
            }
            if(key!=null)
            {
                m_RootKey=key;
                // A value that is not an array makes this cast throw after m_RootKey has already
                // been updated.
                jsonArray= (JSONArray) jsonObject.get(key);
            }
            
        } catch (Exception ex) {
            ex.printStackTrace();
        } 
        
        return jsonArray;
    }  
    
    /**
     * m_buildDate is never assigned here, so formatting a null date throws.
     */
    public static String getBuildDate() {
            
            int style=DateFormat.FULL;
            Locale locale=Locale.getDefault();
            DateFormat dateFormat = DateFormat.getDateInstance(style, locale);
            DateFormat timeFormat = DateFormat.getTimeInstance(style, locale);
            // Gives the full-style date, a space, then the full-style time, both in the default
            // locale.
            return dateFormat.format(m_buildDate) + " " + timeFormat.format(m_buildDate);
    }    
    
    @Override
    public void start(Stage primaryStage) {
        
        TabPane tabPane = new TabPane();    
        
        try {
            
            // Canonical path of the working directory, used instead of the class or jar location.
            String StrFilepath = new File("." ).getCanonicalPath();
            // the ini file beside the working directory
            StrFilepath=StrFilepath+File.separator+"serverinfo.ini";
            // Must run before the views below are built, because they receive the server type, URL
            // and shop id. If it throws, those fields keep their defaults: shop id 5555 and the
            // others null.
            LoadServerInfo(StrFilepath);
        
        } catch (IOException ex) {
            Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        // Tries an eth interface first and falls back to wlan only when that result is empty.
        m_StrMAC_address=GetNetworkAddress.GetMACAddress("eth");
        if(m_StrMAC_address.length()==0)
        {
            m_StrMAC_address=GetNetworkAddress.GetMACAddress("wlan");  
        }
        primaryStage.setTitle("Freeware app Version(1.0014)["+m_StrMAC_address+"]Download Android Mobile App From "+m_strServerURL);
        
        // Each view receives these values once, here. Saving a new shop id later writes only the
        // ini file and does not reach the views.
        m_Advertise_View=new CAdvertise_View("Advertise",m_StrMAC_address,m_strServerType,m_strServerURL,m_strShopID);
        m_Product_View=new CProduct_View("Products Update",m_StrMAC_address,m_strServerType,m_strServerURL,m_strShopID);
        m_CGroup_Item_Tab=new CGroup_Item_Tab("Group Update",m_StrMAC_address,m_strServerType,m_strServerURL,m_strShopID);
        m_CAddress_View=new CAddress_View("Add or Update Shop",m_StrMAC_address,m_strServerType,m_strServerURL,m_strShopID);
        m_CityAreaPincode_Tab=new CityAreaPincode_Tab("Area PIN CODE");
        // The add order further down sets the visible tab order.
        Tab tab_Advertise = m_Advertise_View.asParent();
        Tab tab_Products = m_Product_View.asParent();
        
        
        ToolBar toolBar = new ToolBar();
            
        m_ShopIDLabel=new Label("Shop ID:");
        m_ShopIDTextField=new TextField(m_strShopID);
        // keep only digits in the shop id field
        m_ShopIDTextField.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    // Typing 12a3 gives 123. setText fires this listener again, but the cleaned
                    // text matches, so it stops there.
                    if (!newValue.matches("\\d*")) {
                        m_ShopIDTextField.setText(newValue.replaceAll("[^\\d]", ""));
                    }
                }
            });
        Button exitButton=new Button("Exit");
        exitButton.setOnAction(new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent e) {   
            Platform.exit();
            // System.exit ends the process even if non-daemon threads are still running after the
            // FX toolkit stops.
            System.exit(0);
        }});           
        Button btnSaveShopID=new Button("Save Shop ID");
        btnSaveShopID.setOnAction(new EventHandler<ActionEvent>(){
        @Override
        public void handle(ActionEvent e) {   
            try {
                // This rebuilds the same path as start(), so it must stay in step with it.
                String StrFilepath = new File("." ).getCanonicalPath();
                StrFilepath=StrFilepath+File.separator+"serverinfo.ini";
                File iniFile=new File(StrFilepath);
                // With no ini file the click does nothing, so the shop id is not saved.
                if(iniFile.exists()==true)
                {
                    // Wini loads the existing file, so storing writes every other key back
                    // unchanged and only shopid takes the field text.
                    Wini ini = new Wini(iniFile);
                    ini.put("server", "shopid",   m_ShopIDTextField.getText());
                    ini.store();
                    
                }    
            } catch (IOException ex) {
                Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
            }
            
        }});        
           
        toolBar.getItems().add(m_ShopIDLabel);
        toolBar.getItems().add(m_ShopIDTextField); 
        toolBar.getItems().add(btnSaveShopID);
        toolBar.getItems().add(exitButton);
        toolBar.setStyle("-fx-padding: 10;-fx-border-style: solid inside;"+
 "-fx-border-width: 2;-fx-border-insets: 5;"+         
  "-fx-border-radius: 5;-fx-border-color: blue;");
       
        tabPane.setStyle("-fx-padding: 10;-fx-border-style: solid inside;"+
 "-fx-border-width: 2;-fx-border-insets: 5;"+         
  "-fx-border-radius: 5;-fx-border-color: red;");
        
        tabPane.getTabs().add(tab_Products);
        tabPane.getTabs().add(m_CAddress_View.asParent());
        tabPane.getTabs().add(tab_Advertise);
        tabPane.getTabs().add(m_CGroup_Item_Tab.asParent());
        tabPane.getTabs().add(m_CityAreaPincode_Tab.asParent());
        
        VBox layout = new VBox(10);
        // VBox stacks children in the order added, which puts the tab pane above the toolbar.
        layout.getChildren().addAll(tabPane,toolBar);
        primaryStage.setScene(new Scene(layout,1050,750,Color.web("#666970")));    
        primaryStage.show();
    }
    
  
    // reads the server settings from the ini file, or creates it with defaults
    void LoadServerInfo(String filename) throws IOException
    {
        File iniFile=new File(filename);
        if(iniFile.exists()==true)
        {
            try {
                Wini ini = new Wini(iniFile);
                m_strServerType=ini.get("server","type");
                m_strShopID=ini.get("server","shopid");
                m_strServerURL=ini.get("server","host");
                if(m_strServerType.endsWith("local"))
                {
                    m_strServerURL="http://"+m_strServerURL;
                }
            } catch (IOException ex) {
                // A failure to load the file is only logged, and the fields keep their previous
                // values.
                Logger.getLogger(CProduct_View.class.getName()).log(Level.SEVERE, null, ex);
            }    
        }
        else
        {
            // Creates an empty file for Wini to load and then fill with the defaults.
            iniFile.createNewFile();
            Wini ini = new Wini(iniFile);
            ini.put("server", "shopid",   "5555");
            ini.put("server", "type",   "remote");
            ini.put("server", "host", "https://shop-host.example");
            ini.put("server", "port", 22);
            ini.put("server", "user", "root");
            ini.put("server", "password", "abc");
            ini.put("server", "dir",      "abc");
            // The store must finish before the reload below. The reload then finds the file and
            // takes the read branch, so the recursion goes only one level deep.
            ini.store();
            // take the settings from the defaults just written
            LoadServerInfo(filename);
        }  
    }    
    
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // launch creates an instance of this class and calls start on the JavaFX application
        // thread.
        launch(args);
    }
    
}
