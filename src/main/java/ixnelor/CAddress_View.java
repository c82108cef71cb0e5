/*
 * Builds a tab of labelled text fields for one shop's details and, when Add or Update is pressed,
 * posts them to the store server as JSON. The constructor makes the grid, fills it through
 * CProduct_View.AddTextField, then wires the button, in that order because each step uses what the
 * one before created. The handler checks only that the shop ID is present, serialises an Address
 * with Gson and hands the text to CProduct_View.PostToServer, which reports the outcome in its own
 * dialog.
 */
package ixnelor;

import com.google.gson.Gson;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

/**
 * A tab that sends the shop's details to the store server, which adds the shop or replaces the one
 * with the same shop id.
 */
public class CAddress_View {

    /**
     * Replaced by the constructor's strServerURL; the Add or Update handler appends the shop
     * endpoint path to it.
     */
    private String m_strhttpbase = "https://store-server.example";
    /**
     * Replaced by the constructor's strShopID and used only to prefill the Shop ID field; the post
     * reads the field, so edits typed there win.
     */
    private String mstrShopID = "5555";
    /**
     * One confirmation alert reused for the missing shop ID message; show() returns at once,
     * unlike the blocking dialogs PostToServer opens.
     */
    private Alert m_Alrt = null;
    private GridPane m_GridPane;
    private Tab m_tabview = null;
    private TextField m_ShopIDTextField = null;
    private TextField m_ShopNameTextField = null;
    private TextField m_CityTextField = null;
    private TextField m_CountryTextField = null;
    private TextField m_AreaCodeTextField = null;
    private TextField m_MobileTextField = null;
    private TextField m_AreaNameTextField = null;
    private TextField m_EmailTextField = null;
    private TextField m_ShopTypeTextField = null;
    private Button m_btnAddUpdateButton = null;

    public CAddress_View(String strTabName, String StrMAC_address, String strSverType, String strServerURL, String strShopID)
    {
        m_tabview = new Tab(strTabName);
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
        m_GridPane.setAlignment(Pos.CENTER);
        m_GridPane.setHgap(5);
        m_GridPane.setVgap(10);
        m_tabview.setContent(m_GridPane);
    }

    private void createAndLayoutControls() {
        m_Alrt = new Alert(AlertType.CONFIRMATION);
        m_ShopIDTextField = CProduct_View.AddTextField(m_GridPane, "Shop ID:", mstrShopID, 0);
        m_ShopNameTextField = CProduct_View.AddTextField(m_GridPane, "Shop Name:", "", 1);
        m_CityTextField = CProduct_View.AddTextField(m_GridPane, "City:", "", 2);
        m_CountryTextField = CProduct_View.AddTextField(m_GridPane, "Country:", "", 3);
        m_AreaCodeTextField = CProduct_View.AddTextField(m_GridPane, "Area Code:", "", 4);
        m_MobileTextField = CProduct_View.AddTextField(m_GridPane, "Mobile Number:", "", 5);
        m_AreaNameTextField = CProduct_View.AddTextField(m_GridPane, "Area Name:", "", 6);
        m_EmailTextField = CProduct_View.AddTextField(m_GridPane, "Email:", "", 7);
        m_ShopTypeTextField = CProduct_View.AddTextField(m_GridPane, "Shop Type:", "", 8);
        m_btnAddUpdateButton = new Button("Add or Update");
        // Column 2, row 9 puts the button under the text fields, which AddTextField places in
        // column 2 of rows 0 to 8.
        m_GridPane.add(m_btnAddUpdateButton, 2, 9);
    }

    private void createEventControls() {
        m_btnAddUpdateButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                if (m_ShopIDTextField.getText().isEmpty()) {
                    m_Alrt.setContentText("Please provide Shop Code.");
                    m_Alrt.show();
                } else {
                    // Only the shop ID is checked; the other eight fields go into the Address as
                    // typed, even when empty.
                    Address address = new Address(m_ShopIDTextField.getText(), m_ShopNameTextField.getText(), m_CityTextField.getText(),
                            m_CountryTextField.getText(), m_AreaCodeTextField.getText(), m_MobileTextField.getText(),
                            m_AreaNameTextField.getText(), m_EmailTextField.getText(), m_ShopTypeTextField.getText());
                    // The reply counts as success only when its SHOPDATA value ends in "1";
                    // PostToServer shows the matching dialog, and its boolean result is not used
                    // here.
                    CProduct_View.PostToServer(m_strhttpbase + "//api//example//shop", new Gson().toJson(address), "SHOPDATA");
                }
            }
        });
    }
}
