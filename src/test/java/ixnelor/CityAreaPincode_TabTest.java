/*
 * Checks the PIN code tab against a three-record pincodes.json written into ProductJsonDb before
 * the program starts. The tests cover loading in file order, filling the fields from a selected
 * row or a looked-up PIN code, and exporting one state's records to a file of its own.
 */
package ixnelor;

import static ixnelor.FxSupport.closeAlert;
import static ixnelor.FxSupport.fire;
import static ixnelor.FxSupport.setText;
import static ixnelor.FxSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CityAreaPincode_TabTest {

    static CityAreaPincode_Tab tab;

    @BeforeAll
    static void start() throws Exception {
        // The tab reads its data from this folder, so it must exist before the file is written.
        new File("ProductJsonDb").mkdirs();
        // Two of the three records share state EAST, so the export test can check that WEST is
        // left out.
        Files.writeString(new File("ProductJsonDb", "pincodes.json").toPath(), "{\"records\":["
                + "{\"officeName\":\"Alpha\",\"pincode\":\"111001\",\"taluk\":\"T1\",\"districtName\":\"D1\",\"stateName\":\"EAST\"},"
                + "{\"officeName\":\"Beta\",\"pincode\":\"222001\",\"taluk\":\"T2\",\"districtName\":\"D2\",\"stateName\":\"WEST\"},"
                + "{\"officeName\":\"Gamma\",\"pincode\":\"111002\",\"taluk\":\"T3\",\"districtName\":\"D3\",\"stateName\":\"EAST\"}]}");
        // Started after pincodes.json is written so that the tab loads these three records.
        tab = FxSupport.view(FxSupport.startApp(), "m_CityAreaPincode_Tab");
    }

    @Test
    void rowsLoadInFileOrder() {
        // Each row is rendered as index:pincode, which checks both the index numbering from 0 and
        // the file order.
        List<String> pins = FxSupport.rows(tab, "m_table_AreaPinCodeTable").stream()
                .map(row -> ((CityAreaPincode) row).getIndex() + ":" + ((CityAreaPincode) row).getPinCode()).collect(Collectors.toList());
        assertEquals(List.of("0:111001", "1:222001", "2:111002"), pins);
    }

    @Test
    void selectingARowFillsTheFields() {
        // Row 1 is the Beta record, the only one in state WEST.
        FxSupport.select(tab, "m_table_AreaPinCodeTable", 1);
        assertEquals("Beta", text(tab, "m_txt_officeName"));
        assertEquals("222001", text(tab, "m_txt_pincode"));
        assertEquals("T2", text(tab, "m_txt_taluk"));
        assertEquals("D2", text(tab, "m_txt_districtName"));
        assertEquals("WEST", text(tab, "m_txt_stateName"));
    }

    @Test
    void findFillsTheFieldsFromTheMatchingPinCode() {
        setText(tab, "m_txt_pincode", "111002");
        // The find button looks up the PIN code typed into the field and fills the other fields
        // from the matching record.
        fire(tab, "m_btn_findpincode");
        assertEquals("Gamma", text(tab, "m_txt_officeName"));
        assertEquals("D3", text(tab, "m_txt_districtName"));
        // Finding a record also copies its state into the export field.
        assertEquals("EAST", text(tab, "m_txt_stateExport"));
    }

    @Test
    void exportWritesTheStatesRowsAlone() throws Exception {
        // Removes any earlier export so that the file read below is the one this press wrote.
        Files.deleteIfExists(new File("ProductJsonDb", "EAST.json").toPath());
        setText(tab, "m_txt_stateExport", "EAST");
        fire(tab, "m_btn_exportstate");
        assertTrue(closeAlert().endsWith("PINCODE  Database Done"));
        // The export uses its own array name, pincodes, and capitalised keys such as OfficeName
        // and Pincode, unlike the officeName and pincode keys of the source file.
        JsonArray rows = JsonParser.parseString(Files.readString(new File("ProductJsonDb", "EAST.json").toPath()))
                .getAsJsonObject().getAsJsonArray("pincodes");
        // Only Alpha and Gamma are in EAST, and they keep their file order.
        assertEquals(2, rows.size());
        assertEquals("Alpha", rows.get(0).getAsJsonObject().get("OfficeName").getAsString());
        assertEquals("111002", rows.get(1).getAsJsonObject().get("Pincode").getAsString());
    }
}
