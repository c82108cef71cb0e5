/*
 * Describes one advertisement by identifier, shop identifier, version and type, set at
 * construction and read back through getters. The constructor fills four of the eight fields, so
 * the type, mode, country and city strings it skips keep their default null.
 */
package ixnelor;

import javafx.scene.image.Image;

public class Advertise {

    private String m_strCLSID;
    private String m_strADVERTISE_TYPE;
    private String m_strADVERTISE_VERSION;
    private String m_strADVERTISE_IMAGE;
    private String m_strADVERTISE_MODE;
    private String m_strADVERTISE_COUNTRY;
    private String m_strADVERTISE_CITY;
    private String m_strADVERTISE_SHOPID;

    /**
     * Argument order differs from field order: the shop identifier comes second and the type last.
     */
    public Advertise(String strCLSID, String strSHOPID, String strVERSION, String strADVERTISE_TYPE)
    {
        this.m_strCLSID = strCLSID;
        this.m_strADVERTISE_SHOPID = strSHOPID;
        this.m_strADVERTISE_VERSION = strVERSION;
        this.m_strADVERTISE_TYPE = strADVERTISE_TYPE;
    }
    public String getADVERTISE_VERSION()
    {
        return m_strADVERTISE_VERSION;
    }
    /**
     * Returns the value passed as strCLSID, exposed under the name UUID.
     */
    public String getUUID()
    {
        return m_strCLSID;
    }

    public String getADVERTISE_TYPE()
    {
        return m_strADVERTISE_TYPE;
    }

    public String getSHOPID()
    {
        return m_strADVERTISE_SHOPID;
    }

    public Image getADVERTISE_IMAGE()
    {
        return null;
    }
}
