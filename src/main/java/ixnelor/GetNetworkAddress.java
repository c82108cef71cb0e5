package ixnelor;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Looks up this machine's hardware address, shown in the window title and sent with every post.
 */
public class GetNetworkAddress {

    // the address of the first interface whose name starts with strPrefix, as 02-00-00-00-00-00,
    // or "" when there is none
    public static String GetMACAddress(String strPrefix)
    {
        try {
            // The first matching interface wins, in the order the system lists them.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                byte[] mac = networkInterface.getHardwareAddress();
                // Interfaces with no hardware address, such as loopback, are skipped. An empty
                // prefix matches every name.
                if (networkInterface.getName().startsWith(strPrefix) && mac != null)
                {
                    StringBuilder strMAC = new StringBuilder();
                    for (int i = 0; i < mac.length; i++)
                    {
                        // %02X prints a negative byte as its unsigned value. For example, bytes
                        // 0x0A and 0xFF give "0A-FF".
                        strMAC.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
                    }
                    return strMAC.toString();
                }
            }
        } catch (SocketException ex) {
            // A lookup failure is logged and returns "", the same as finding no interface.
            Logger.getLogger(GetNetworkAddress.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }
}
