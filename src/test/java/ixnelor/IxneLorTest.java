/*
 * Tests the program's window as a whole: the title, the tab list, the shop ID field and its save
 * button, creating serverinfo.ini when it is missing, the Exit button and the password dialog.
 * Most tests start a fresh program on its own Stage through FxSupport. The Exit test instead runs
 * this class's main in a separate JVM, so that ending the program does not end the test run.
 */
package ixnelor;

import static ixnelor.FxSupport.call;
import static ixnelor.FxSupport.get;
import static ixnelor.FxSupport.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.ini4j.Wini;
import org.junit.jupiter.api.Test;

class IxneLorTest {

    /**
     * The root VBox holds the tab pane as child 0 and the toolbar as child 1.
     */
    static ToolBar toolBar(Stage stage) {
        return (ToolBar) ((VBox) stage.getScene().getRoot()).getChildren().get(1);
    }

    /**
     * Finds a toolbar button by its label and throws if no button carries that text.
     */
    static Button toolBarButton(Stage stage, String text) {
        return (Button) toolBar(stage).getItems().stream().filter(n -> n instanceof Button && ((Button) n).getText().equals(text))
                .findFirst().orElseThrow();
    }

    @Test
    void startTitlesTheWindowWithMacAndServerAndShowsFiveTabs() throws Exception {
        Stage stage = FxSupport.startApp();
        // Reads the MAC address the same way the title is expected to: an eth interface first,
        // falling back to wlan when that gives "".
        String mac = GetNetworkAddress.GetMACAddress("eth");
        if (mac.isEmpty()) {
            mac = GetNetworkAddress.GetMACAddress("wlan");
        }
        // An empty MAC is allowed, since a machine may have neither interface; otherwise the value
        // must be six upper-case hex pairs joined by dashes.
        assertTrue(mac.isEmpty() || mac.matches("([0-9A-F]{2}-){5}[0-9A-F]{2}"), mac);
        assertTrue(stage.getTitle().contains("[" + mac + "]"), stage.getTitle());
        assertTrue(stage.getTitle().endsWith("http://localhost:" + FxSupport.port()), stage.getTitle());
        TabPane tabs = (TabPane) ((VBox) stage.getScene().getRoot()).getChildren().get(0);
        assertEquals(List.of("Products Update", "Add or Update Shop", "Advertise", "Group Update", "Area PIN CODE"),
                tabs.getTabs().stream().map(t -> t.getText()).collect(Collectors.toList()));
    }

    @Test
    void shopIdKeepsDigitsAndSaveWritesItToTheIni() throws Exception {
        Stage stage = FxSupport.startApp();
        TextField shopId = get(stage.getUserData(), "m_ShopIDTextField");
        // The field drops every non-digit as it is set, so "7a7-7" becomes "777".
        run(() -> shopId.setText("7a7-7"));
        assertEquals("777", call(shopId::getText));
        // Save Shop ID writes the field's value into the shopid key of the server section.
        run(() -> toolBarButton(stage, "Save Shop ID").fire());
        assertEquals("777", new Wini(new File("serverinfo.ini")).get("server", "shopid"));
    }

    @Test
    void startWithoutIniCreatesItWithTheDefaultsAndUsesThem() throws Exception {
        // startAppAsIs is used so that no ini is written first, which lets the program create one
        // with its own defaults.
        new File("serverinfo.ini").delete();
        Stage stage = FxSupport.startAppAsIs();
        Wini ini = new Wini(new File("serverinfo.ini"));
        assertEquals("https://shop-host.example", ini.get("server", "host"));
        assertTrue(stage.getTitle().endsWith("From https://shop-host.example"), stage.getTitle());
        // 5555 is the default shop ID that the program writes when the ini is missing.
        assertEquals("5555", call(() -> ((TextField) get(stage.getUserData(), "m_ShopIDTextField")).getText()));
    }

    /** Started in a JVM of its own by the exit test: starts the program and presses Exit. */
    public static void main(String[] args) {
        // Exit ends the whole JVM, so this runs in a child process instead of inside the test JVM.
        Platform.startup(() -> {
            Stage stage = new Stage();
            new IxneLor().start(stage);
            toolBarButton(stage, "Exit").fire();
        });
    }

    @Test
    void exitEndsTheProgram() throws Exception {
        // Writes serverinfo.ini pointing at the local server, which the child process then reads
        // from the same working directory.
        FxSupport.startApp();
        // The child runs this class's main with the same Java home and class path.
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "--add-exports", "java.xml/com.sun.org.apache.xerces.internal.impl.dv.util=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"), IxneLorTest.class.getName()).inheritIO().start();
        boolean ended = process.waitFor(60, TimeUnit.SECONDS);
        // The child is destroyed in every case so that a hung program does not outlive the test;
        // exitValue is read only after ended has been asserted.
        process.destroyForcibly();
        assertTrue(ended, "the program is still running");
        assertEquals(0, process.exitValue());
    }

    // types the password and presses the dialog's button at buttonIndex: 0 is OK, 1 Cancel
    static String passwordDialogResult(int buttonIndex) {
        // Built on the JavaFX thread; show does not block, so the button can be fired right away
        // and the result read afterwards.
        return call(() -> {
            CPasswordDialog dialog = new CPasswordDialog();
            ((PasswordField) get(dialog, "passwordField")).setText("s3cret");
            dialog.show();
            ((Button) dialog.getDialogPane().lookupButton(dialog.getDialogPane().getButtonTypes().get(buttonIndex))).fire();
            return dialog.getResult();
        });
    }

    @Test
    void passwordDialogGivesThePasswordOnOkAndNullOnCancel() {
        // OK returns the typed text, while Cancel returns null.
        assertEquals("s3cret", passwordDialogResult(0));
        assertNull(passwordDialogResult(1));
    }
}
