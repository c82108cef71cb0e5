package ixnelor;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * A simple dialog for requesting a password.
 */
public class CPasswordDialog extends Dialog<String> 
{
    /**
     * Read by the result converter when the dialog closes, so it must be assigned before
     * setResultConverter runs.
     */
    private PasswordField passwordField;

    public CPasswordDialog() 
    {
        // Create the custom dialog.
        setTitle("Authentication");
        setHeaderText("Please enter your database file password:");

        // Set the button types.
        ButtonType loginButtonType = new ButtonType("OK", ButtonBar.ButtonData.OK_DONE);
        // The converter compares against this exact ButtonType instance, so only this button, not
        // CANCEL, yields a password.
        getDialogPane().getButtonTypes().addAll(loginButtonType, ButtonType.CANCEL);


        passwordField = new PasswordField();
        passwordField.setPromptText("Password");
        HBox.setHgrow(passwordField, Priority.ALWAYS);

        HBox  hBox = new HBox(10, new Label("Password:"), passwordField);
        hBox.setPadding(new Insets(20, 150, 10, 10));

        getDialogPane().setContent(hBox);

        // Request focus on the password field by default.
        Platform.runLater(() -> passwordField.requestFocus());

        // Return the entered password when the OK button is clicked.
        setResultConverter(dialogButton -> {
                                if (dialogButton == loginButtonType) 
                                {
                                    return passwordField.getText();
                                }
                                // Cancel or closing the window gives a null result, so callers
                                // must treat null as "no password", while OK with an empty field
                                // gives an empty string.
                                return null;
                            });
    }
}
