/*
 * Shows one shop's products in a table beside an edit form and keeps them in step with the store
 * server. Get From Server fetches the shop's list by GET and rebuilds the table; choosing a row
 * copies it into the form; Add New, Update and Delete post the form as JSON through PostProduct
 * and PostToServer, and reload the list when the reply signals success. Picking an image stores
 * its base64 text in m_strBase64Image, which the next add or update sends and which selecting a
 * row clears. The static helpers AddTextField and PostToServer are also used by the address tab.
 */
package ixnelor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * A tab that lists the products of one shop, fetched from the store server, and lets the user add,
 * update or delete a product through JSON POST requests.
 */
public class CProduct_View {

    /**
     * Milliseconds, passed to setConnectTimeout for both the GET and the POSTs, so it bounds only
     * the time to connect, not the wait for a reply.
     */
    private final static int CONN_WAIT_TIME = 10000;
    private String m_strhttpbase = "https://store-server.example";
    /**
     * Sent as VENDOR_MAC with every product post.
     */
    private String m_mac_address;
    private String mstrShopID = "5555";
    private Alert m_Alrt = null;
    private GridPane m_GridPane;
    private Tab m_tabview = null;
    /**
     * Raw TableView whose items are Product objects, added by GetServerData and cast back in the
     * handlers.
     */
    private TableView m_table_Product;
    private ImageView m_imageView = null;
    private TextField m_ShopIDTextField = null;
    private TextField m_CodeTextField = null;
    private TextField m_TitleTextField = null;
    private TextField m_PriceTextField = null;
    private TextField m_DiscountTextField = null;
    private TextField m_UnitTextField = null;
    private TextField m_QuantityTextField = null;
    private TextField m_CurrencyTextField = null;
    private TextField m_RatingTextField = null;
    private TextField m_WebsiteTextField = null;
    private Button m_btnServerDataButton = null;
    private Button m_btnImageButton = null;
    private Button m_btnAddNewButton = null;
    private Button m_btnUpdateButton = null;
    private Button m_btnDeleteButton = null;
    // base64 of the image file picked last, sent by the next Add New or Update
    private String m_strBase64Image = null;

    public CProduct_View(String strTabName, String StrMAC_address, String strSverType, String strServerURL, String strShopID)
    {
        m_tabview = new Tab(strTabName);
        m_mac_address = StrMAC_address;
        m_strhttpbase = strServerURL;
        mstrShopID = strShopID;
        createAndConfigurePane();
        createAndLayoutControls();
        createEventControls();
    }

    public Tab asParent() {
        return m_tabview;
    }

    private void createAndConfigurePane() {
        m_GridPane = new GridPane();
        // Constraints apply to columns in list order: leftCol to column 0, which holds the table,
        // rightCol to column 1, which holds the labels and the left buttons; column 2 gets none.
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

    // a label in column 1 and its text field in column 2 of the given row
    static TextField AddTextField(GridPane gridPane, String strLabel, String strText, int iRow) {
        TextField textField = new TextField(strText);
        gridPane.add(new Label(strLabel), 1, iRow);
        gridPane.add(textField, 2, iRow);
        return textField;
    }

    private void createAndLayoutControls() {
        m_table_Product = new TableView();
        // Each header doubles as the property name PropertyValueFactory looks up on Product, so
        // PCODE reads a PCODEProperty() or getPCODE() method; a header without a matching member
        // leaves that column blank.
        for (String strColumn : new String[] {"PCODE", "TITLE", "PRICE", "DISCOUNT", "UNIT", "QTY", "CURRENCY", "VAT", "WEBSITE"}) {
            TableColumn column = new TableColumn(strColumn);
            column.setCellValueFactory(new PropertyValueFactory<>(strColumn));
            m_table_Product.getColumns().add(column);
        }
        m_imageView = new ImageView();
        // Height is fixed at 150 with the ratio kept, so a picture 300 wide and 600 high is shown
        // 75 wide.
        m_imageView.setFitHeight(150);
        m_imageView.setPreserveRatio(true);
        // One reusable confirmation alert for the missing-code and missing-shop messages, shown
        // without blocking.
        m_Alrt = new Alert(AlertType.CONFIRMATION);
        // Table and image share row 0; form fields fill rows 1 to 10 and the buttons rows 11 to
        // 13.
        m_GridPane.add(m_table_Product, 0, 0);
        m_GridPane.add(m_imageView, 2, 0);
        m_ShopIDTextField = AddTextField(m_GridPane, "Shop ID:", mstrShopID, 1);
        m_CodeTextField = AddTextField(m_GridPane, "Code:", "", 2);
        m_TitleTextField = AddTextField(m_GridPane, "Title:", "", 3);
        m_PriceTextField = AddTextField(m_GridPane, "Price:", "", 4);
        m_DiscountTextField = AddTextField(m_GridPane, "Discount:", "", 5);
        m_UnitTextField = AddTextField(m_GridPane, "Unit:", "", 6);
        m_QuantityTextField = AddTextField(m_GridPane, "Quantity:", "", 7);
        m_CurrencyTextField = AddTextField(m_GridPane, "Currency:", "", 8);
        m_RatingTextField = AddTextField(m_GridPane, "Rating:", "", 9);
        m_WebsiteTextField = AddTextField(m_GridPane, "Website:", "", 10);
        m_btnServerDataButton = new Button("Get From Server");
        m_btnImageButton = new Button("Image");
        m_btnAddNewButton = new Button("Add New");
        m_btnUpdateButton = new Button("Update");
        m_btnDeleteButton = new Button("Delete");
        m_GridPane.add(m_btnServerDataButton, 1, 11);
        m_GridPane.add(m_btnImageButton, 2, 11);
        m_GridPane.add(m_btnAddNewButton, 1, 12);
        m_GridPane.add(m_btnUpdateButton, 2, 12);
        m_GridPane.add(m_btnDeleteButton, 1, 13);
    }

    /**
     * Opens a fresh dialog on each call and waits for it to be closed, so the calling handler
     * resumes only after the user dismisses it.
     */
    private static void ShowAlert(AlertType alertType, String strHeader, String strContent) {
        Alert alert = new Alert(alertType);
        alert.setTitle("Server Update");
        alert.setHeaderText(strHeader);
        alert.setContentText(strContent);
        alert.showAndWait();
    }

    /**
     * Posts the JSON text and tells the user how it went; true when the reply's strReplyKey value
     * ends in "1".
     */
    static boolean PostToServer(String strhttpURL, String postJsonData, String strReplyKey) {
        // A null body covers both an I/O failure and a status other than 200 or 201, so both get
        // the connection message.
        String strPost = sendPost(strhttpURL, CONN_WAIT_TIME, postJsonData);
        if (strPost == null) {
            ShowAlert(AlertType.INFORMATION, "Error Please check your Internet Connection.", "Fail to updating data on server!");
            return false;
        }
        try {
            // The body must be a JSON object; e.g. with key PRODUCT, {"PRODUCT":"OK1"} returns
            // true, while {"PRODUCT":"10"} or a reply lacking the key falls through to the error
            // dialog below.
            String status = (String) ((JSONObject) new JSONParser().parse(strPost)).get(strReplyKey);
            if (status != null && status.endsWith("1")) {
                ShowAlert(AlertType.INFORMATION, "Internet Connection OK.", "Data updated on server!");
                return true;
            }
        } catch (ParseException ex) {
            // A body that is not JSON is only logged and then ends in the same error dialog as an
            // unexpected status value.
            Logger.getLogger(CProduct_View.class.getName()).log(Level.SEVERE, null, ex);
        }
        ShowAlert(AlertType.ERROR, "Updating data to server failed.", "Please report error to application provider.");
        return false;
    }

    /**
     * Returns the response body, or null on an I/O error or a status other than 200 or 201.
     */
    private static String sendPost(String strhttpURL, int iConnectionTimeout, String postJsonData) {
        try {
            HttpURLConnection httpClient = (HttpURLConnection) new URL(strhttpURL).openConnection();
            httpClient.setRequestMethod("POST");
            httpClient.setRequestProperty("User-Agent", "Mozilla/5.0");
            // The body is JSON encoded as UTF-8, written below as raw bytes.
            httpClient.setRequestProperty("Content-Type", "application/json");
            httpClient.setRequestProperty("Accept", "application/json");
            // Only the connect phase is limited; reading the reply uses the connection's default
            // read timeout.
            httpClient.setConnectTimeout(iConnectionTimeout);
            // Needed before getOutputStream, which otherwise gives no stream for sending the body.
            httpClient.setDoOutput(true);
            // Closing here flushes the whole body before getResponseCode reads the reply.
            try (DataOutputStream wr = new DataOutputStream(httpClient.getOutputStream())) {
                wr.write(postJsonData.getBytes(StandardCharsets.UTF_8));
            }
            // Any other status, 204 included, returns null so callers treat it like a lost
            // connection; getResponseCode keeps the first reply's code, so calling it again does
            // not resend.
            if (httpClient.getResponseCode() != 201 && httpClient.getResponseCode() != 200) {
                System.out.println("Response Code : " + httpClient.getResponseCode());
                return null;
            }
            StringBuilder response = new StringBuilder();
            // Decoded with the platform default charset, and lines are joined without their line
            // breaks, which a JSON parser does not need.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(httpClient.getInputStream()))) {
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
            }
            httpClient.disconnect();
            return response.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the whole response body as a string, or null on an I/O error.
     */
    protected String GetHttpData(String urlToDownload, int iConnectionTimeout) {
        // URLConnection defaults to GET; an HTTP error status makes getInputStream throw, so that
        // case also ends in null.
        try {
            URLConnection connection = new URL(urlToDownload).openConnection();
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setRequestProperty("Accept", "application/json");
            connection.setConnectTimeout(iConnectionTimeout);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream input = new BufferedInputStream(connection.getInputStream())) {
                // Copies the whole body into memory before decoding it as UTF-8, so a multibyte
                // character split across reads stays intact.
                input.transferTo(output);
            }
            return output.toString(StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Logger.getLogger(CProduct_View.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    private void GetServerData() {
        // Cleared first, so a refused or failed fetch leaves the table empty rather than showing
        // the previous shop's rows.
        m_table_Product.getItems().clear();
        if (m_ShopIDTextField.getText().isEmpty()) {
            m_Alrt.setContentText("Please provide Shop Code.");
            m_Alrt.show();
            return;
        }
        // The typed shop ID fills one slot in an otherwise fixed path, e.g. 5555 makes it end in
        // :5555:VERSIONS.
        String strData = GetHttpData(m_strhttpbase + "//api//example//radios/id/ONLINESHOP:YOUR_APP_UUID:PRODUCT:Country:CITY:" + m_ShopIDTextField.getText() + ":VERSIONS", CONN_WAIT_TIME);
        if (strData == null) {
            ShowAlert(AlertType.INFORMATION, "Error Please check your Internet Connection.", "Fail to updating data on server!");
            return;
        }
        try {
            // Expects an object whose jsondata member is an array of product objects; a missing
            // member gives null and the loop throws, which the catch below only logs.
            JSONArray jsonArray = (JSONArray) ((JSONObject) new JSONParser().parse(strData)).get("jsondata");
            for (Object row : jsonArray) {
                JSONObject jo = (JSONObject) row;
                // Each value is cast to String, so a numeric JSON value stops the loop and rows
                // added before it stay in the table. Argument order differs from the columns:
                // HTTP_IMAGE_LOC sits between CURRENCY and RATING, and QUANTITY comes last.
                m_table_Product.getItems().add(new Product((String) jo.get("PCODE"), (String) jo.get("TITLE"), (String) jo.get("PRICE"),
                        (String) jo.get("DISCOUNT"), (String) jo.get("UNIT"), (String) jo.get("CURRENCY"), (String) jo.get("HTTP_IMAGE_LOC"),
                        (String) jo.get("RATING"), (String) jo.get("HTTP_WEBSITE"), (String) jo.get("QUANTITY")));
            }
        } catch (Exception ex) {
            Logger.getLogger(CProduct_View.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // posts the product strPCODE with the edited fields; the list reloads when the server took it
    private void PostProduct(String strPCODE, String strImage, String strOperation) {
        // Field values go out exactly as typed, without trimming or number checks; the server
        // reply decides whether they are accepted.
        JSONObject jo = new JSONObject();
        jo.put("PCODE", strPCODE);
        jo.put("TITLE", m_TitleTextField.getText());
        jo.put("UNIT", m_UnitTextField.getText());
        jo.put("QUANTITY", m_QuantityTextField.getText());
        jo.put("PRICE", m_PriceTextField.getText());
        jo.put("DISCOUNT", m_DiscountTextField.getText());
        jo.put("CURRENCY", m_CurrencyTextField.getText());
        // Base64 text of an image, or "" on Add New when none was picked.
        jo.put("HTTP_IMAGE_LOC", strImage);
        jo.put("HTTP_WEBSITE", m_WebsiteTextField.getText());
        jo.put("RATING", m_RatingTextField.getText());
        jo.put("VENDOR_MAC", m_mac_address);
        jo.put("SHOPID", m_ShopIDTextField.getText());
        // ADD_REC, UPDATE_REC or DELETE_REC, chosen by the calling handler; Delete still sends all
        // the form fields.
        jo.put("OPERATION", strOperation);
        // Success needs the PRODUCT value in the reply to end in "1"; only then is the list
        // fetched again, which also clears the selection.
        if (PostToServer(m_strhttpbase + "//api//example//product", jo.toJSONString(), "PRODUCT")) {
            GetServerData();
        }
    }

    private void createEventControls() {
        m_btnServerDataButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                GetServerData();
            }
        });
        m_btnImageButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                // Shows only .jpg and .jpeg files and opens in the folder of the last pick; a
                // cancelled dialog returns null and changes nothing.
                File file = RetentionFileChooser.showOpenDialog(RetentionFileChooser.FilterMode.JPEG_FILES);
                if (file != null) {
                    try {
                        m_imageView.setImage(new Image(file.toURI().toString()));
                        // Set after the preview, so if encoding throws, the preview shows the new
                        // file while the previous base64 text stays pending.
                        m_strBase64Image = CAdvertise_View.encodeFileToBase64Binary(file);
                    } catch (Exception ex) {
                        Logger.getLogger(CProduct_View.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
        m_btnAddNewButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                // Add New takes its code from the Code field, unlike Update and Delete, which use
                // the selected row's code.
                if (m_CodeTextField.getText().isEmpty()) {
                    m_Alrt.setContentText("Please provide Product Code.");
                    m_Alrt.show();
                } else {
                    // Without a picked image the product is added with an empty image string.
                    PostProduct(m_CodeTextField.getText(), m_strBase64Image == null ? "" : m_strBase64Image, "ADD_REC");
                }
            }
        });
        // Shared by Update and Delete; the source button picks the operation, and any source other
        // than Delete counts as an update.
        EventHandler<ActionEvent> changeHandler = new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                Product selectedProduct = (Product) m_table_Product.getSelectionModel().getSelectedItem();
                if (selectedProduct == null) {
                    ShowAlert(AlertType.INFORMATION, "Error ", "Please select row!");
                } else {
                    // The key is the selected row's PCODE, so editing the Code field does not
                    // rename a product on update. The row's own image is resent unless a new one
                    // was picked since the row was selected.
                    PostProduct(selectedProduct.getPCODE(), m_strBase64Image == null ? selectedProduct.getBase64IMAGE() : m_strBase64Image,
                            e.getSource() == m_btnDeleteButton ? "DELETE_REC" : "UPDATE_REC");
                }
            }
        };
        m_btnUpdateButton.setOnAction(changeHandler);
        m_btnDeleteButton.setOnAction(changeHandler);
        // Clearing the table also fires this listener with no selection, which leaves the fields as
        // they are.
        m_table_Product.getSelectionModel().getSelectedItems().addListener(new ListChangeListener<Product>() {
            @Override
            public void onChanged(Change<? extends Product> change) {
                // Reads the single selected item rather than the change list, so only the current
                // selection matters.
                Product selectedProduct = (Product) m_table_Product.getSelectionModel().getSelectedItem();
                if (selectedProduct != null) {
                    m_CodeTextField.setText(selectedProduct.getPCODE());
                    m_TitleTextField.setText(selectedProduct.getTITLE());
                    m_PriceTextField.setText(selectedProduct.getPRICE());
                    m_DiscountTextField.setText(selectedProduct.getDISCOUNT());
                    m_UnitTextField.setText(selectedProduct.getUNIT());
                    m_QuantityTextField.setText(selectedProduct.getQTY());
                    m_CurrencyTextField.setText(selectedProduct.getCURRENCY());
                    // The Rating field takes getVAT(), the value behind the VAT column.
                    m_RatingTextField.setText(selectedProduct.getVAT());
                    m_WebsiteTextField.setText(selectedProduct.getWEBSITE());
                    m_imageView.setImage(selectedProduct.getIMAGE());
                    // Drops any pending picked image so Update resends this row's image unless
                    // another one is picked.
                    m_strBase64Image = null;
                }
            }
        });
    }
}
