/*
 * Builds a tab that loads post-office rows from ProductJsonDb/pincodes.json under the working
 * directory into a table. The user can look up a row by pin code or by selecting it, and can write
 * every row of one state to its own JSON file. The constructor creates the grid pane first, then
 * the controls and the table, which fills itself from the file, and then the event handlers; each
 * step depends on fields set by the one before. The table rows are CityAreaPincode objects, and
 * the find, export and selection handlers all read them back from the table.
 */
package ixnelor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CityAreaPincode_Tab 
{
    private GridPane m_view;
    private Tab m_tabview;

    /**
     * Raw-typed table whose items are the CityAreaPincode objects added by GetObject_Array; the
     * handlers cast each row on that basis.
     */
    private TableView m_table_AreaPinCodeTable = null;

    private Label m_lbl_officeName = null;
    private Label m_lbl_pincode = null;
    private Label m_lbl_taluk = null;
    private Label m_lbl_districtName = null;
    private Label m_lbl_stateName = null;
    private Label m_lbl_stateExport = null;

    private TextField m_txt_officeName = null;
    private TextField m_txt_pincode = null;
    private TextField m_txt_taluk = null;
    private TextField m_txt_districtName = null;
    private TextField m_txt_stateName = null;

    /**
     * Separate from m_txt_stateName: only this field decides which state Export writes, though
     * Find and selection fill both with the same value.
     */
    private TextField m_txt_stateExport = null;

    private Button m_btn_exportstate = null;
    private Button m_btn_findpincode = null;

    private HBox m_officeName = null;
    private HBox m_pincode = null;
    private HBox m_taluk = null;
    private HBox m_districtName = null;
    private HBox m_stateName = null;
    private HBox m_stateExport = null;
    
    /**
     * Returns the tab to be added to a tab pane; the grid holding all the controls is already its
     * content.
     */
    public Tab asParent() 
    {
        return this.m_tabview;
    }

    public CityAreaPincode_Tab(String strTabName)
    {
        m_tabview = new Tab(strTabName);  
        createAndConfigurePane();
        createAndLayoutControls();
        createEventControls();
    }

    private void createAndLayoutControls() 
    {
        m_lbl_officeName = new Label("Area:");
        m_lbl_pincode = new Label("Pin Code:");
        m_lbl_taluk = new Label("Taluk:");
        m_lbl_districtName = new Label("District Name:");
        m_lbl_stateName = new Label("StateName:");
        m_lbl_stateExport = new Label("State:");

        m_txt_officeName = new TextField();
        m_txt_pincode = new TextField();
        m_txt_taluk = new TextField();
        m_txt_districtName = new TextField();
        m_txt_stateName = new TextField();
        m_txt_stateExport = new TextField();

        m_btn_exportstate = new Button("Export");

        m_officeName = new HBox();
        m_officeName.getChildren().addAll(m_lbl_officeName, m_txt_officeName);
        // Form rows sit in grid column 1 at rows 2, 3, 4, 6, 7 and 8, leaving row 5 empty, while
        // the table occupies column 0, row 0.
        m_view.add(m_officeName, 1, 2);

        m_btn_findpincode = new Button("Find");
        m_pincode = new HBox();
        m_pincode.getChildren().addAll(m_lbl_pincode, m_txt_pincode, m_btn_findpincode);
        m_view.add(m_pincode, 1, 3);

        m_taluk = new HBox();
        m_taluk.getChildren().addAll(m_lbl_taluk, m_txt_taluk);
        m_view.add(m_taluk, 1, 4);

        m_districtName = new HBox();
        m_districtName.getChildren().addAll(m_lbl_districtName,  m_txt_districtName);
        m_view.add(m_districtName, 1, 6);

        m_stateName = new HBox();
        m_stateName.getChildren().addAll(m_lbl_stateName, m_txt_stateName);
        m_view.add(m_stateName, 1, 7);

        m_stateExport = new HBox();
        m_stateExport.getChildren().addAll(m_lbl_stateExport, m_txt_stateExport, m_btn_exportstate);
        m_view.add(m_stateExport, 1, 8);

        m_table_AreaPinCodeTable = new TableView();
        TableColumn IndexCol = new TableColumn("Index");
        // PropertyValueFactory looks up a matching property method or getter by name, so "Index"
        // reads getIndex, "Area" reads getArea and "PinCode" reads getPinCode on each row.
        IndexCol.setCellValueFactory(new PropertyValueFactory("Index"));

        TableColumn officeName = new TableColumn("Area");
        officeName.setCellValueFactory(new PropertyValueFactory("Area"));

        TableColumn pincodeNumber = new TableColumn("PinCode");
        pincodeNumber.setCellValueFactory(new PropertyValueFactory("PinCode"));

        TableColumn pincodetaluk = new TableColumn("Taluk");
        pincodetaluk.setCellValueFactory(new PropertyValueFactory("Taluk"));

        TableColumn district = new TableColumn("District");
        district.setCellValueFactory(new PropertyValueFactory("District"));

        TableColumn stateName = new TableColumn("State");
        stateName.setCellValueFactory(new PropertyValueFactory("State"));

        m_table_AreaPinCodeTable.getColumns().addAll(IndexCol, officeName, pincodeNumber, pincodetaluk, district, stateName);

        // Loads the rows before the table is placed in the grid; a missing or unreadable file
        // leaves the table empty rather than stopping the tab from being built.
        UpdateTable();
        m_view.add(m_table_AreaPinCodeTable, 0, 0);
    }

    private void UpdateTable() 
    {
        try 
        {
            // open and display the pincodes.json file
            String StrFilepath = new File(".").getCanonicalPath();
            // ProductJsonDb beside the working directory
            StrFilepath = StrFilepath + File.separator + "ProductJsonDb" + File.separator + "pincodes.json";
            // For a working directory of /home/u the path becomes
            // /home/u/ProductJsonDb/pincodes.json; existence is not checked here, and
            // GetObject_Array prints the stack trace if the file cannot be opened.
            File f = new File(StrFilepath);
            if (f != null) 
            {
                GetObject_Array(f);
            }

        } catch (IOException ex) 
        {
            // Only getCanonicalPath can raise IOException here, since GetObject_Array catches its
            // own failures; the error is logged and the table stays empty.
            Logger.getLogger(CityAreaPincode_Tab.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

        // convert list of elements to disk storable format byte array via json
    public synchronized byte[] getAllDataObjectsOutputStream(List<CityAreaPincode> objPincodeList) 
    {
        // Gson writes each object with its field names as keys (Index, OfficeName, Pincode, Taluk,
        // District, State), which are spelled differently from the officeName, pincode, taluk,
        // districtName and stateName keys that GetObject_Array reads.
        String pincodeJson = null;
        // Both branches yield a JSON array, so the export handler can place the result as the
        // value of a key and still get parseable JSON.
        if( objPincodeList.size() > 0)
        {
            Gson gson = new Gson();
            pincodeJson = gson.toJson(objPincodeList);
        }
        else
        {
            // an empty list is written as an empty json array
            pincodeJson = "[]";
        }
        // getBytes encodes with the platform default charset, and the export handler decodes with
        // new String, which uses that same default.
        return pincodeJson.getBytes();       
    } 


    private void createEventControls() 
    {
        // When no row matches, none of the fields change, so text from an earlier lookup stays
        // visible.
        m_btn_findpincode.setOnAction(new EventHandler <ActionEvent>() 
        {
            public void handle(ActionEvent e) 
            {
                CityAreaPincode obj_CityAreaPincode = null;
                // The text is compared as typed, so a leading or trailing space prevents any
                // match.
                String str_PinCode = m_txt_pincode.getText();
                // show the first row whose pin code matches the entered one
                for( Object row : m_table_AreaPinCodeTable.getItems())
                {
                    obj_CityAreaPincode = (CityAreaPincode)row;
                    
                    // Only a row with exactly the entered pin code matches.
                    if( str_PinCode.equals(obj_CityAreaPincode.getPinCode()))
                    {
                        // Also fills m_txt_stateExport, so pressing Export next writes the file
                        // for this row's state.
                        m_txt_pincode.setText(obj_CityAreaPincode.getPinCode());
                        m_txt_officeName.setText(obj_CityAreaPincode.getArea());       //OfficeName
                        m_txt_taluk.setText(obj_CityAreaPincode.getTaluk());
                        m_txt_districtName.setText(obj_CityAreaPincode.getDistrict());
                        m_txt_stateName.setText(obj_CityAreaPincode.getState());
                        m_txt_stateExport.setText(obj_CityAreaPincode.getState());
                        
                        break;
                    }   
                }
            }
        });

        m_btn_exportstate.setOnAction(new EventHandler <ActionEvent>() 
        {
            public void handle(ActionEvent e) 
            {
                try 
                {
                    CityAreaPincode obj_CityAreaPincode = null;
                    String str_State = m_txt_stateExport.getText();
                    List<CityAreaPincode> objStateCityList = new ArrayList<CityAreaPincode>();
                    // collect the rows of the requested state and write them to <state>.json
                    for( Object row : m_table_AreaPinCodeTable.getItems())
                    {
                        obj_CityAreaPincode = (CityAreaPincode)row;
                        // Exact match on the state name, so an empty field selects every row
                        // whose state is empty.
                        if( str_State.equals(obj_CityAreaPincode.getState()))
                        {
                            objStateCityList.add(obj_CityAreaPincode);
                        }                                   
                    }

                    // Resolved against the current working directory; FileWriter overwrites an
                    // existing file of the same name.
                    String StrFilepath = new File(".").getCanonicalPath();
                    // The state text becomes the file name, e.g. Kerala gives
                    // ProductJsonDb/Kerala.json under the working directory.
                    StrFilepath = StrFilepath + File.separator + "ProductJsonDb" + File.separator + str_State +".json";

                    FileWriter file = new FileWriter(StrFilepath);
                    Gson gson=new GsonBuilder().setPrettyPrinting().create();
                    JsonParser jp = new JsonParser();
                    // Wraps the array as the value of a pincodes key, e.g. {"pincodes":[...]};
                    // with no matching rows the text is {"pincodes":[]} and a file is still
                    // written.
                    String strJson = "{\"pincodes\":";
                    strJson = strJson + new String(getAllDataObjectsOutputStream(objStateCityList));
                    strJson = strJson + "}";
                    // Parsing the compact text back into a JsonElement lets the pretty-printing
                    // Gson re-emit it with indentation.
                    JsonElement je = jp.parse(strJson);
                    String prettyJsonString = gson.toJson(je);

                    file.write(prettyJsonString); 
                    file.close();
                    // The confirmation appears only after the file is written and closed; an
                    // IOException skips it and is only logged.
                    Alert alert = new Alert(Alert.AlertType.INFORMATION);
                    alert.setTitle("PINCODE  Database Update");
                    alert.setHeaderText("PINCODE  Database Update");
                    alert.setContentText("PINCODE  Database Done");
                    alert.showAndWait()
                        .ifPresent(rs -> 
                        {
                            if (rs == ButtonType.OK) {
                            }
                        });
                    
                } catch (IOException ex) {
                    Logger.getLogger(CityAreaPincode_Tab.class.getName()).log(Level.SEVERE, null, ex);
                }
            }   
        });      

        // we need to handle the selection on the TableView
        TableView.TableViewSelectionModel selectionModel = m_table_AreaPinCodeTable.getSelectionModel();
        // Listening to the selected items list makes the handler run on each selection change,
        // including when the selection is cleared.
        ObservableList<CityAreaPincode> selectedItems = selectionModel.getSelectedItems();

        selectedItems.addListener(new ListChangeListener<CityAreaPincode>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends CityAreaPincode> change) 
            {
                // A cleared selection gives null here, in which case the fields keep what they
                // last showed.
                if (m_table_AreaPinCodeTable.getSelectionModel().getSelectedItem() != null) 
                {
                    // Fills the same six fields as Find, so selecting a row and then pressing
                    // Export writes that row's state.
                    CityAreaPincode selectedArea = (CityAreaPincode) m_table_AreaPinCodeTable.getSelectionModel().getSelectedItem();
                    m_txt_pincode.setText(selectedArea.getPinCode());
                    m_txt_officeName.setText(selectedArea.getArea());
                    m_txt_taluk.setText(selectedArea.getTaluk());
                    m_txt_districtName.setText(selectedArea.getDistrict());
                    m_txt_stateName.setText(selectedArea.getState());
                    m_txt_stateExport.setText(selectedArea.getState());
                }
            }
        });
    }

    /**
     * Parses the file with json-simple, takes the array under the top-level object's first key and
     * appends one CityAreaPincode per element to the table. It returns that array, or null when
     * the object has no keys or when reading or parsing fails before the array is found.
     */
    public JSONArray GetObject_Array(File file) 
    {
        JSONArray jsonArray = null;
        String key = null;
        try 
        {
            FileReader reader =  new FileReader(file);
            JSONParser jsonParser = new JSONParser();
            JSONObject jsonObject;
            try {
                jsonObject = (JSONObject) jsonParser.parse(reader);
            } finally {
                reader.close();
            }
            // json-simple's JSONObject is a HashMap, so the first key is first in hash iteration
            // order, not in the file; with a single top-level key, as in {"pincodes":[...]}, that
            // key is the one chosen.
            Iterator iterator = jsonObject.keySet().iterator();
            if (iterator.hasNext()) 
            {
                key = (String) iterator.next();
            }
            if (key != null) 
            {
                // Get the array stored under the first key
                jsonArray = (JSONArray) jsonObject.get(key);
                if (jsonArray != null) 
                {
                    for (int i = 0; i < jsonArray.size(); i++) 
                    {
                        // get the json object
                        JSONObject json_Object = (JSONObject) jsonArray.get(i);                     
                        // The index is the element's position as text, e.g. the third element gets
                        // "2", not a value from the file; each of the five named keys must be
                        // present, since a missing one makes toString throw.
                        CityAreaPincode obj_CityAreaPincode = new CityAreaPincode(String.valueOf(i), 
                                                                                    json_Object.get("officeName").toString(),        
                                                                                    json_Object.get("pincode").toString(),
                                                                                    json_Object.get("taluk").toString(),
                                                                                    json_Object.get("districtName").toString(),
                                                                                    json_Object.get("stateName").toString()
                                                                                    );
                        // Rows are added one at a time, so if element 5 fails, elements 0 to 4
                        // stay in the table and the rest are skipped.
                        m_table_AreaPinCodeTable.getItems().add(obj_CityAreaPincode);
                    }
                }
            }
        } catch (Exception ex) 
        {
            // Any failure, including a missing file, a top level that is not an object or a
            // missing key, is only printed; the caller gets no signal besides the return value.
            ex.printStackTrace();
        }           
        return jsonArray;
    }

    private void createAndConfigurePane() 
    {
        m_view = new GridPane();

        ColumnConstraints leftCol = new ColumnConstraints();
        // Column 0 right-aligns its content and never widens, while column 1 may grow to take
        // spare width.
        leftCol.setHalignment(HPos.RIGHT);
        leftCol.setHgrow(Priority.NEVER);

        ColumnConstraints rightCol = new ColumnConstraints();
        rightCol.setHgrow(Priority.SOMETIMES);

        m_view.getColumnConstraints().addAll(leftCol, rightCol);
        m_view.setAlignment(Pos.CENTER);
        m_view.setHgap(5);
        m_view.setVgap(10);

        // Requires m_tabview, which the constructor creates before calling this method.
        m_tabview.setContent(m_view);
    }
}
