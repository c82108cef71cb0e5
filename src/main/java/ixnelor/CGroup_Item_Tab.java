/*
 * Builds a JavaFX tab for listing and editing item groups held on a remote server for one shop ID.
 * The constructor makes a grid holding a table, entry fields and four buttons, then wires their
 * handlers. Fetching sends an HTTP GET and fills the table from the reply's "updatelist" array.
 * Add, update and delete each POST a flat JSON record tagged with an OPERATION value, treat a
 * reply whose "ITEMGROUP" value ends in "1" as success, and then fetch the list again. Selecting a
 * row copies its values into the fields, and all network calls run synchronously inside the button
 * handlers.
 */
package ixnelor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TableView.TableViewSelectionModel;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CGroup_Item_Tab {

    /**
     * Server root prefixed to every request path; the constructor always replaces this default
     * with the given server URL.
     */
    private String m_strhttpbase = "https://store-server.example";
    /**
     * Connect timeout in milliseconds, used by add and update; fetch and delete pass 5000 instead.
     */
    private final static int CONN_WAIT_TIME = 10000;
    /**
     * Set by the selection listener to the folder part of the selected row's URL, starting at
     * "Shop_" when that text occurs.
     */
    private String m_strUrl;
    /**
     * Sent as VENDOR_MAC in every POST body.
     */
    private String   m_mac_address;
    /**
     * Replaced by the constructor before the controls are built, so the Shop ID field starts with
     * the caller's value rather than this default.
     */
    private String   mstrShopID="5555";
    /**
     * Created on first use by GetServerData for the missing-shop-code prompt, then reused on later
     * clicks.
     */
    private Alert m_Alrt = null;
    private GridPane  m_GridPane;
    private Tab   m_tabview = null;
    /**
     * Rows are Group_Item objects; the handlers cast the selected item to that type.
     */
    TableView m_table_Group_Item;
    private Label   m_Group_Namelbl = null;
    private TextField    m_Group_NameTextField = null;
    private Label   m_Group_Codelbl = null;
    private TextField    m_Group_CodeTextField = null;
    private Label   m_Group_URLlbl = null;
    private TextField    m_Group_URLTextField=null;
    private Label   m_Group_ShopIDlbl = null;
    private TextField    m_Group_ShopIDTextField = null;
    private Label   m_ShopInfolbl = null;
    private TextArea    m_ShopInfoTextArea = null;
    private Button  m_btnServerDataButton = null;
    private Button  m_btnDeleteButton = null;
    private Button  m_btnAddNewButton = null;
    private Button  m_btnUpdateButton = null;
    /**
     * Returns null rather than throwing when the text is not a valid URL, after printing the stack
     * trace.
     */
    protected URL stringToURL(String strURL){
      try  {
        return new URL(strURL);
      } catch (MalformedURLException e) {
            e.printStackTrace();
            return  null;
    }        
    }
     /**
      * The three setup calls must run in this order: the grid must exist before controls are added
      * to it, and the controls must exist before handlers are attached. The shop ID is stored
      * first because createAndLayoutControls reads it into the Shop ID field.
      */
     public CGroup_Item_Tab(String strTabName,String StrMAC_address,String strSverType,String strServerURL,String strShopID){
        m_tabview= new Tab(strTabName);
        m_mac_address=StrMAC_address;
        m_strhttpbase=strServerURL;
        mstrShopID=strShopID;
        createAndConfigurePane(); 
        createAndLayoutControls();
        createEventControls();
    }
    /**
     * The first constraint applies to grid column 0, which holds only the table. The second
     * applies to column 1, which holds the labels and the left-hand buttons. Column 2 gets no
     * constraint. The grid is also set as the tab's content here.
     */
    private void createAndConfigurePane() {
        m_GridPane = new GridPane();
        ColumnConstraints leftCol = new ColumnConstraints();
        leftCol.setHalignment(HPos.RIGHT);
        leftCol.setHgrow(Priority.NEVER);
        ColumnConstraints rightCol = new ColumnConstraints();
        rightCol.setHgrow(Priority.SOMETIMES);
        m_GridPane.getColumnConstraints().addAll(leftCol, rightCol);
        m_GridPane.setAlignment(Pos.CENTER);
        m_GridPane.setHgap(5);
        m_GridPane.setVgap(10);
        m_tabview.setContent(m_GridPane);
    }
    /**
     * Gives callers the tab so they can place it in their own container.
     */
    public Tab asParent() {
        return m_tabview;
    }
    /**
     * Each column's PropertyValueFactory looks up a property or getter on Group_Item by the given
     * name, so "Group" reads through getGroup. Renaming a getter empties that column without any
     * error.
     */
    private void createAndLayoutControls() {
        TableColumn UUIDCol;
        TableColumn ShopIDCol;
        TableColumn GroupCol;
        TableColumn VersionCol;
        TableColumn ShopInfoCol;
        m_table_Group_Item = new TableView();
        UUIDCol= new TableColumn("UUID");
        UUIDCol.setCellValueFactory(new PropertyValueFactory<>("UUID"));
        ShopIDCol= new TableColumn("SHOPID");
        ShopIDCol.setCellValueFactory(
                new PropertyValueFactory<>("SHOPID"));
        GroupCol = new TableColumn("Group");
        GroupCol.setCellValueFactory(
                new PropertyValueFactory<>("Group"));
        VersionCol = new TableColumn("Version");
        VersionCol.setCellValueFactory(
                new PropertyValueFactory<>("Version"));
        ShopInfoCol = new TableColumn("ShopInfo");
        ShopInfoCol.setCellValueFactory(
                new PropertyValueFactory<>("ShopInfo"));
        // The table sits at column 0, row 0. Labels and inputs fill rows 1 to 5 in columns 1 and
        // 2, and the buttons fill rows 6 and 7.
        m_table_Group_Item.getColumns().addAll(UUIDCol,ShopIDCol,GroupCol,VersionCol,ShopInfoCol);
        m_Group_Namelbl = new Label("Name:");
        m_Group_NameTextField = new TextField();
        m_Group_Codelbl = new Label("Group:");
        m_Group_CodeTextField = new TextField();
        m_Group_URLlbl = new Label("URL:");
        m_Group_URLTextField = new TextField();
        // Disabled because only code fills this field: the add handler sets it to the group code
        // plus ".json", and the selection listener sets it to a row's file name.
        m_Group_URLTextField.setDisable(true);
        m_ShopInfolbl = new Label("ShopInfo:");
        m_ShopInfoTextArea= new TextArea();
        m_Group_ShopIDlbl = new Label("Shop ID:");
        m_Group_ShopIDTextField = new TextField(mstrShopID);
        m_GridPane.add(m_table_Group_Item, 0, 0);
        m_GridPane.add(m_Group_Namelbl, 1, 1);
        m_GridPane.add(m_Group_NameTextField, 2, 1);
        m_GridPane.add(m_Group_Codelbl, 1, 2);
        m_GridPane.add(m_Group_CodeTextField, 2, 2);
        m_GridPane.add(m_Group_URLlbl, 1, 3);
        m_GridPane.add(m_Group_URLTextField, 2, 3);
        m_GridPane.add(m_Group_ShopIDlbl, 1, 4);
        m_GridPane.add(m_Group_ShopIDTextField, 2, 4);
        m_GridPane.add(m_ShopInfolbl, 1, 5);
        m_GridPane.add(m_ShopInfoTextArea, 2, 5);
        m_btnServerDataButton = new Button("Get From Server");
        m_btnDeleteButton = new Button("Delete");
        m_btnAddNewButton = new Button("Add New");
        m_btnUpdateButton = new Button("Update");
        m_GridPane.add(m_btnServerDataButton, 1, 6);
        m_GridPane.add(m_btnDeleteButton, 2, 6);
        m_GridPane.add(m_btnAddNewButton, 1, 7);
        m_GridPane.add(m_btnUpdateButton, 2, 7);
      
    }
    /**
     * Returns the whole response body, or null when the URL is bad, the connection times out or
     * any other IOException occurs. Every argument is written as a JSON string value, and strCLSID
     * identifies the record: for delete and update it is the selected row's UUID, for add a fresh
     * random UUID.
     */
    private String sendPost(String strhttpURL,int iConnectionTimeout,String  strCLSID,String  strShopInfo, String  strURL,String  strGroupCode,String  strName,String  strSHOPID,String  strVersion,String  strOperation ) {
        String strRet = null;
        StringBuilder response = null;
        BufferedReader in = null;
        try {
            URL url = new URL(strhttpURL);
            HttpURLConnection httpClient = (HttpURLConnection) url.openConnection();
            //add request header
            httpClient.setRequestMethod("POST");
            httpClient.setRequestProperty("User-Agent", "Mozilla/5.0");
            httpClient.setRequestProperty("Content-Type", "application/json");
            httpClient.setRequestProperty("Accept", "application/json");
            httpClient.setConnectTimeout(iConnectionTimeout);
           // JSONObject.escape handles quotes, backslashes and control characters, so text typed
           // by the user cannot end a string early. For example, a name typed as a"b is sent as
           // a\"b.
           String postJsonData = "{\"CLSID\":\""+JSONObject.escape(strCLSID)+
                   "\",\"VENDOR_MAC\":\""+JSONObject.escape(m_mac_address)+
                   "\",\"SHOPINFO\":\""+JSONObject.escape(strShopInfo)+
                   "\",\"URL\":\""+JSONObject.escape(strURL)+
                   "\",\"GROUPCODE\":\""+JSONObject.escape(strGroupCode)+
                   "\",\"GROUPNAME\":\""+JSONObject.escape(strName)+
                   "\",\"SHOPID\":\""+JSONObject.escape(strSHOPID)+
                   "\",\"VERSION\":\""+JSONObject.escape(strVersion)+
                   "\",\"OPERATION\":\""+JSONObject.escape(strOperation) + "\"}";
           // Echoes the target URL and the full request body to standard output on every call.
           System.out.println(strhttpURL);
           System.out.println(postJsonData);
           // Output must be enabled before getOutputStream, or no request body can be written.
           httpClient.setDoOutput(true);
           DataOutputStream wr = new DataOutputStream(httpClient.getOutputStream());
           // Encoded as UTF-8, which matches JSON's usual encoding. The stream is closed before
           // the response is read.
           byte[] postData = postJsonData.getBytes( StandardCharsets.UTF_8 );
           wr.write(postData,0,postData.length);
           wr.flush();
           wr.close();
            // This call sends the request and blocks until the status line arrives.
            int responseCode = httpClient.getResponseCode();
            
          // Only 200 and 201 count as success. Any other code throws an IOException, which the
          // catch below turns into a null return.
          if( httpClient.getResponseCode() != 201 &&  httpClient.getResponseCode() != 200)

          {
             // not pushed
            System.out.println("nSending 'POST' request to URL : " + url);
            System.out.println("Post Data : " + postJsonData);
            System.out.println("Response Code : " + responseCode);
            httpClient.disconnect();
             throw new IOException("Failed : HTTP error code : "
                             +  httpClient.getResponseCode());
           }
          
            in = new BufferedReader(
		        new InputStreamReader(httpClient.getInputStream()));
          
            response = new StringBuilder();
            String line;
          
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            in.close();
            strRet = response.toString();

            httpClient.disconnect();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strRet;
    }
    /**
     * Clears the table before anything else, so any failure below leaves it empty. With an empty
     * Shop ID field it only shows a non-blocking prompt and makes no request.
     */
    private  void GetServerData(){
       JSONObject json_Object = null;  
        m_table_Group_Item.getItems().clear();
        if (m_Group_ShopIDTextField.getText().isEmpty()){
            if (m_Alrt == null) {
                m_Alrt = new Alert(AlertType.CONFIRMATION);
            }
            m_Alrt.setAlertType(Alert.AlertType.CONFIRMATION);            
            m_Alrt.setContentText("Please provide Shop Code.");                 
            m_Alrt.show();                        
        }else{
            String strCode=m_Group_ShopIDTextField.getText();
            // The shop code from the field is inserted as typed into a fixed id path.
            String strData = GetHttpData(m_strhttpbase+"//api//example//radios/id/ONLINESHOP:28988785-0dea-40d8-a4fd-25c42d0632b1:ITEMGROUP:Country:CITY:"+strCode+":VERSIONS",5000);
            // A null result means GetHttpData hit an IOException, for example no connection or an
            // HTTP error status.
            if( strData == null ){
            Alert alert = new Alert(AlertType.INFORMATION);
            alert.setTitle("Server Update");
            alert.setHeaderText("Error Please check your Internet Connection.");
            alert.setContentText("Fail to updating data on server!");
            alert.showAndWait().ifPresent(rs -> {
                if (rs == ButtonType.OK) {
                }
            }); 
        }else{
          //Parsing the contents of the JSON response
            try {
              JSONParser jsonURLParser = new JSONParser();
              // Expects a reply shaped like {"updatelist":[{...},...]} where each element has the
              // seven keys read below. If an element lacks a key, toString on null throws, the
              // catch logs it, and rows already added stay in the table.
              JSONObject joURL = (JSONObject)jsonURLParser.parse(strData);
              JSONArray URLParserArray= (JSONArray) joURL.get("updatelist") ;
              for (int i = 0; i < URLParserArray.size(); i++) {
                json_Object = (JSONObject) URLParserArray.get(i);
                // Values are passed in this order: CLSID, name, shop ID, URL, code, shop info,
                // version.
                Group_Item obj_Group_Item = new Group_Item(json_Object.get("CLSID").toString(),json_Object.get("Group_Name").toString(),json_Object.get("Group_ShopID").toString(),json_Object.get("Group_URL").toString(),json_Object.get("Group_Code").toString(),json_Object.get("Group_ShopInfo").toString(),json_Object.get("Group_Version").toString());               
                m_table_Group_Item.getItems().add(obj_Group_Item);           
              }
            }catch (Exception ex) {
              Logger.getLogger(IxneLor.class.getName()).log(Level.SEVERE, null, ex);
             }         
        }        
      }
    }
 /**
  * Reads the whole response into memory in 1024-byte chunks and decodes it. Returns null on any
  * IOException.
  */
 protected String GetHttpData( String urlToDownload, int iConnectionTimeout )  {

        URL             url         = stringToURL( urlToDownload );
        URLConnection   connection  = null;
        InputStream     input;
        ByteArrayOutputStream   output;
        byte                    data[];
        int                     count;
        int                     total       = 0;

        try  {
          connection = url.openConnection( );
          connection.setRequestProperty("User-Agent", "Mozilla/5.0");    
          connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");   
          connection.setRequestProperty( "Accept", "application/json" );
          // Only the connect phase is limited by this timeout.
          connection.setConnectTimeout(iConnectionTimeout);  
          connection.connect( );
          
          connection.getContentLength();

        	output  = new ByteArrayOutputStream( );
        	// For an HTTP connection, getInputStream throws an IOException on error statuses such
        	// as 404 or 500, so those also end in a null return.
        	input   = new BufferedInputStream( connection.getInputStream( ) );

	      	data    = new byte[ 1024 ];

          // read returns -1 at end of stream. Each chunk is copied only up to count, because the
          // last chunk usually does not fill the buffer.
          while ( ( count = input.read( data ) ) != -1 )    {
          	total   += count;
            
            output.write( data, 0, count );
          }      
          input.close();

          // The bytes are decoded as UTF-8.
          String strJson = new String(output.toByteArray(),0,output.size(),StandardCharsets.UTF_8);
          return  strJson;
        }
        
        catch ( IOException ex ) {
          Logger.getLogger(CAdvertise_View.class.getName()).log(Level.SEVERE, null, ex);
        }
      	return  null;
    }      
    /**
     * Attaches the three POST handlers, the fetch handler and a selection listener. All four
     * handlers share one reply check: a null reply shows a connection alert, and otherwise an
     * "ITEMGROUP" value ending in "1" counts as success and triggers a refetch.
     */
    private void createEventControls() {

        m_btnServerDataButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
              GetServerData();                         
            }
        });
        m_btnDeleteButton.setOnAction(new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent e) {
            // With no row selected, delete does nothing and shows no message, unlike update.
            Group_Item selectedGroup = (Group_Item)m_table_Group_Item.getSelectionModel().getSelectedItem();
            if(selectedGroup!=null ){
              // Only the UUID and the Shop ID field's value matter for delete; every other field
              // is sent as the placeholder "None".
              String strPost= sendPost(m_strhttpbase + "//api//example//group",5000 ,selectedGroup.getUUID(),"None","None","None","None",m_Group_ShopIDTextField.getText(),"None","DELETE_REC") ;
              if (strPost == null) {
                Alert alert = new Alert(AlertType.INFORMATION);
                alert.setTitle("Server Update");
                alert.setHeaderText("Error Please check your Internet Connection.");
                alert.setContentText("Fail to updating data on server!");
                alert.showAndWait().ifPresent(rs -> {
                if (rs == ButtonType.OK) {
                   }
                }); 
               }else{
                JSONParser jsonURLParser = new JSONParser();
                 try {     
                   JSONObject joURL = (JSONObject)jsonURLParser.parse(strPost);
                   String status  = (String) joURL.get("ITEMGROUP");
                   // Success is decided by the last character only. For example, a value ending in
                   // "1" shows the success alert, while one ending in "0" shows the error alert.
                   if (status.endsWith("1")) {
                      Alert alert = new Alert(AlertType.INFORMATION);
                      alert.setTitle("Server Update");
                      alert.setHeaderText("Internet Connection OK.");
                      alert.setContentText("Data updated on server!");
                      alert.showAndWait().ifPresent(rs -> {
                      if (rs == ButtonType.OK) {
                      }
                      });
                      // showAndWait blocks until the alert is closed, so the refetch runs after
                      // the user acknowledges it.
                      GetServerData();
                   }else{
                      Alert alert = new Alert(AlertType.ERROR);
                      alert.setTitle("Server Update");
                      alert.setHeaderText("Updating data to server failed.");
                      alert.setContentText("Please report error to application provider.");
                      alert.showAndWait().ifPresent(rs -> {
                      if (rs == ButtonType.OK) {
                       }
                    });
                  }
               } catch (ParseException ex) {
                Logger.getLogger(CGroup_Item_Tab.class.getName()).log(Level.SEVERE, null, ex);
                }
               } 
             }
        }
        
    });
       m_btnUpdateButton.setOnAction(new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent e) {
          Group_Item selectedGroup = (Group_Item)m_table_Group_Item.getSelectionModel().getSelectedItem();
          if(selectedGroup!=null ){
            // The version stays a string in the row and is parsed only to add one.
            String strVersion = selectedGroup.getVersion();
            String strGroup_Name = m_Group_NameTextField.getText();
            String strGroup_Code = m_Group_CodeTextField.getText();
            String strGroup_ShopInfo = m_ShopInfoTextArea.getText();
            String strGroup_URL = m_Group_URLTextField.getText();
            // For example, "10" becomes "11". A result ending in "100000", such as "99999" plus
            // one, resets to "10", the same version that add uses for new records.
            strVersion=String.valueOf(Integer.parseInt(strVersion)+1);
            if (strVersion.endsWith("100000") ){ strVersion="10";}
              // Unlike delete, update sends the current field values, so edits made after
              // selecting a row are what the server receives.
              String strPost = sendPost(m_strhttpbase + "//api//example//group",CONN_WAIT_TIME,selectedGroup.getUUID(),strGroup_ShopInfo,strGroup_URL,strGroup_Code,strGroup_Name,m_Group_ShopIDTextField.getText(),strVersion,"UPDATE_REC") ;
              if (strPost == null) {
                Alert alert = new Alert(AlertType.INFORMATION);
                alert.setTitle("Server Update");
                alert.setHeaderText("Error Please check your Internet Connection.");
                alert.setContentText("Fail to updating data on server!");
                alert.showAndWait().ifPresent(rs -> {
                 if (rs == ButtonType.OK) {
                   }
                   });
               }else{
                JSONParser jsonURLParser = new JSONParser();
                 try {     
                  JSONObject joURL = (JSONObject)jsonURLParser.parse(strPost);
                   String status  = (String) joURL.get("ITEMGROUP");
                   if (status.endsWith("1")) {
                    Alert alert = new Alert(AlertType.INFORMATION);
                    alert.setTitle("Server Update");
                    alert.setHeaderText("Internet Connection OK.");
                    alert.setContentText("Data updated on server!");
                    alert.showAndWait().ifPresent(rs -> {
                    if (rs == ButtonType.OK) {
                      }
                    });
                      GetServerData();
                   } else{
                    Alert alert = new Alert(AlertType.ERROR);
                    alert.setTitle("Server Update");
                    alert.setHeaderText("Updating data to server failed.");
                    alert.setContentText("Please report error to application provider.");
                    alert.showAndWait().ifPresent(rs -> {
                    if (rs == ButtonType.OK) {
                     }
                    });
                   }
                  } catch (ParseException ex) {
                    Logger.getLogger(CGroup_Item_Tab.class.getName()).log(Level.SEVERE, null, ex);
                  }
                 } 
                } else{
               // With no row selected, update asks the user to pick a row and sends nothing.
               Alert alert = new Alert(AlertType.INFORMATION);
                alert.setTitle("Server Update");
                alert.setHeaderText("Error ");
                alert.setContentText("Please select row!");
                alert.showAndWait().ifPresent(rs -> {
                if (rs == ButtonType.OK) {
                      }
                     }); 
                   }
              }
        });
       m_btnAddNewButton.setOnAction(new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent e) {
            String strGroup_Name = m_Group_NameTextField.getText();
            String strGroup_Code = m_Group_CodeTextField.getText();
            String strGroup_ShopInfo = m_ShopInfoTextArea.getText();
            // The URL is derived rather than typed. For example, group code "fruit" sets the field
            // to "fruit.json", and that text is sent.
            m_Group_URLTextField.setText(strGroup_Code+".json");
            String strGroup_URL = m_Group_URLTextField.getText();
            // A new random UUID becomes the record's CLSID, and new records always start at
            // version "10".
            UUID uuid = UUID.randomUUID();
            String strPost = sendPost(m_strhttpbase + "//api//example//group",CONN_WAIT_TIME,uuid.toString(),strGroup_ShopInfo,strGroup_URL,strGroup_Code,strGroup_Name,m_Group_ShopIDTextField.getText(),"10","ADD_REC") ;
            if (strPost == null) {
              Alert alert = new Alert(AlertType.INFORMATION);
              alert.setTitle("Server Update");
              alert.setHeaderText("Error Please check your Internet Connection.");
              alert.setContentText("Fail to updating data on server!");
              alert.showAndWait().ifPresent(rs -> {
              if (rs == ButtonType.OK) {
                 }
              }); 
            }
            else{
              JSONParser jsonURLParser = new JSONParser();
                 try {     
                   JSONObject joURL = (JSONObject)jsonURLParser.parse(strPost);
                   String status  = (String) joURL.get("ITEMGROUP");
                   if (status.endsWith("1")) {
                   Alert alert = new Alert(AlertType.INFORMATION);
                   alert.setTitle("Server Update");
                   alert.setHeaderText("Internet Connection OK.");
                   alert.setContentText("Data updated on server!");
                   alert.showAndWait().ifPresent(rs -> {
                   if (rs == ButtonType.OK) {
                     }
                   });
                      GetServerData();
                   }else{
                      Alert alert = new Alert(AlertType.ERROR);
                      alert.setTitle("Server Update");
                      alert.setHeaderText("Updating data to server failed.");
                      alert.setContentText("Please report error to application provider.");
                      alert.showAndWait().ifPresent(rs -> {
                      if (rs == ButtonType.OK) {
                     }
                   });
                  }
               } catch (ParseException ex) {
                Logger.getLogger(CGroup_Item_Tab.class.getName()).log(Level.SEVERE, null, ex);
               }
             }
          }
        
   });
    // Listens on the selected-items list, so it also fires when GetServerData clears the table. In
    // that case no item is selected and the guard skips the update.
    TableViewSelectionModel selectionModel = m_table_Group_Item.getSelectionModel();
    ObservableList selectedItems = selectionModel.getSelectedItems();
     selectedItems.addListener(new ListChangeListener<Group_Item>() {
      @Override
      public void onChanged(Change<? extends Group_Item> change) {
         if( m_table_Group_Item.getSelectionModel().getSelectedItem()!=null ){
               Group_Item selectedGroup = (Group_Item)m_table_Group_Item.getSelectionModel().getSelectedItem();
               if(selectedGroup!=null ){
                      // The code, name and shop info fields are filled before the URL is parsed,
                      // so a bad URL leaves these fields updated but the URL field unchanged.
                      m_Group_CodeTextField.setText(selectedGroup.getGroup());
                      m_Group_NameTextField.setText(selectedGroup.getName());
                      m_ShopInfoTextArea.setText(selectedGroup.getShopInfo());
                      try {
                        URL url = new URL(selectedGroup.getURL());
                        String strHttp = selectedGroup.getURL();
                        String strHttpFile = FilenameUtils.getName(url.getPath());
                        m_strUrl=strHttp.substring(0,strHttp.length()-strHttpFile.length());
                        // Prints the position of "Shop_" (-1 when absent) and the cut folder text.
                        System.out.println(m_strUrl.indexOf("Shop_"));
                        System.out.println(m_strUrl.substring(Math.max(0, m_strUrl.indexOf("Shop_"))));
                        // If "Shop_" does not occur, the whole folder part is kept.
                        m_strUrl=m_strUrl.substring(Math.max(0, m_strUrl.indexOf("Shop_")));
                        // Only the file name is shown, so the field displays "fruit.json" rather
                        // than the full URL.
                        m_Group_URLTextField.setText(FilenameUtils.getName(url.getPath()));
                      }  catch (MalformedURLException ex) {
                             Logger.getLogger(CGroup_Item_Tab.class.getName()).log(Level.SEVERE, null, ex);
                      }
               }
            }
        }
    });   
   }
}
