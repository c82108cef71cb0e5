/*
 * Opens one logged-in FTP session in the constructor, then stores local files on the server
 * through it until disconnect ends it.
 */
package ixnelor;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Uploads files to an FTP server in binary, passive mode.
 */
public class FTPUploader {

    private FTPClient m_ftpClient = new FTPClient();

    public FTPUploader(String strHost, String strUser, String strPassword) throws IOException
    {
        m_ftpClient.connect(strHost);
        // A refused greeting or a failed login both disconnect and throw, so a constructed
        // uploader is logged in at construction.
        if (!FTPReply.isPositiveCompletion(m_ftpClient.getReplyCode()) || !m_ftpClient.login(strUser, strPassword))
        {
            m_ftpClient.disconnect();
            throw new IOException("FTP server refused the connection: " + strHost);
        }
        // Set after login; binary mode sends bytes unchanged and passive mode has the client open
        // the data connection.
        m_ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        m_ftpClient.enterLocalPassiveMode();
    }

    public void uploadFile(String strLocalFile, String strRemoteFileName, String strRemoteFolder) throws IOException
    {
        try (InputStream input = new FileInputStream(strLocalFile))
        {
            // The remote path is folder and name joined as they are, so the folder needs its own
            // trailing separator, e.g. "/ads/" + "a.jpg".
            if (!m_ftpClient.storeFile(strRemoteFolder + strRemoteFileName, input))
            {
                throw new IOException("FTP upload failed: " + m_ftpClient.getReplyString());
            }
        }
    }

    public void disconnect() throws IOException
    {
        if (m_ftpClient.isConnected())
        {
            m_ftpClient.logout();
            m_ftpClient.disconnect();
        }
    }
}
