/*
 * Holds one post-office row of six text values: a row index, area or office name, pin code, taluk,
 * district and state. The constructor takes them in that order, and each value has a plain getter
 * and setter.
 */
package ixnelor;

public class CityAreaPincode 
{
    private String Index;
    private String OfficeName;
    private String Pincode;
    private String Taluk;
    private String District;
    private String State;

    public CityAreaPincode(String strIndex, String strArea, String strPinCode,String strTaluk, String strDistrict, String strState) 
    {
        this.Index = strIndex;
        this.OfficeName = strArea;
        this.Pincode = strPinCode;
        this.Taluk = strTaluk;
        this.District = strDistrict;
        this.State = strState;
    }

    public String getIndex() 
    {
        return Index;
    }

    public void setIndex(String strValue) 
    {
        this.Index = strValue;
    }

    /**
     * Reads the OfficeName field; the Area column of the pincode table finds this value through
     * the getArea name, so renaming the method would blank that column.
     */
    public String getArea() 
    {
        return OfficeName;
    }

    public void setArea(String strValue) 
    {
        this.OfficeName = strValue;
    }

    public String getPinCode() 
    {
        return Pincode;
    }

    public void setPinCode(String strValue) 
    {
        this.Pincode = strValue;
    }

    public String getTaluk() 
    {
        return Taluk;
    }

    public void setTaluk(String strValue) 
    {
        this.Taluk = strValue;
    }
    
    public String getDistrict() 
    {
        return District;
    }

    public void setDistrict(String strValue) 
    {
        this.District = strValue;
    }
    
    public String getState() 
    {
        return State;
    }

    public void setState(String strValue) 
    {
        this.State = strValue;
    }
}
