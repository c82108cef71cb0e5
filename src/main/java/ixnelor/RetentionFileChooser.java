/*
 * Shows a file open dialog, optionally limited to JPEG files, and remembers the chosen file's
 * folder in a static field so the next dialog in the same run starts there.
 */
package ixnelor;

import java.io.File;

import javafx.stage.FileChooser;

/**
 * An open dialog that starts in the folder of the last file chosen.
 */
public class RetentionFileChooser {

    public enum FilterMode { JPEG_FILES }

    private static File m_lastFolder = null;

    public static File showOpenDialog(FilterMode mode)
    {
        FileChooser fileChooser = new FileChooser();
        if (mode == FilterMode.JPEG_FILES)
        {
            fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("JPEG Files", "*.jpg", "*.jpeg"));
        }
        // A remembered folder that no longer exists is skipped, leaving the chooser's own default.
        if (m_lastFolder != null && m_lastFolder.isDirectory())
        {
            fileChooser.setInitialDirectory(m_lastFolder);
        }
        File file = fileChooser.showOpenDialog(null);
        if (file != null)
        {
            m_lastFolder = file.getParentFile();
        }
        return file;
    }
}
