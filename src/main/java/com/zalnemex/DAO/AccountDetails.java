/*
 * AccountDetails holds only JSON key names for a nested account, location, meter and device
 * payload; it has no instance state. The keys are grouped under account, location, meter and
 * device sections, and code that walks the payload looks up each value by these strings. The
 * fields are public static but not final, so assigning one anywhere changes the key for every
 * reader in the process.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class AccountDetails implements Serializable {

    //	Account fields
    public static String FLD_Account = "account";
    /**
     * Keys read inside the account object. FLD_Account above names that object itself.
     */
    public static String FLD_AccountId = "accountId";
    public static String FLD_UtilityUUID = "utilityUUID";
    public static String FLD_AccountUUID = "accountUUID";
    public static String FLD_FullName = "fullName";


    //	Location fields
    public static String FLD_Location = "location";
    /**
     * Keys for the location object, including its coordinates and identifiers.
     */
    public static String FLD_Name = "name";
    public static String FLD_Status = "status";
    public static String FLD_DisplayAddress = "displayAddress";
    public static String FLD_Address = "address";
    public static String FLD_City = "city";
    public static String FLD_CountyName = "countyName";
    public static String FLD_State = "state";
    public static String FLD_ZipCode = "zipCode";
    public static String FLD_Latitude = "latitude";
    public static String FLD_Longitude = "longitude";
    public static String FLD_LocationId = "locationId";
    public static String FLD_LocationUUID = "locationUUID";
    /**
     * These keys are plain strings, so the same name under two sections (for example "note" or
     * "startDate") is told apart only by which object it is read from.
     */
    public static String FLD_ServiceType = "serviceType";
    public static String FLD_Number = "number";
    public static String FLD_PitType = "pitType";

    /**
     * FLD_Size and FLD_SizeDesc are separate keys, so the size value and its description are read
     * independently.
     */
    public static String FLD_Size = "size";
    public static String FLD_SizeDesc = "sizeDesc";

    /**
     * Cellular and hardware keys sit under the location section here. Moving them changes which
     * JSON object code looks them up in.
     */
    public static String FLD_CellType = "cellType";
    public static String FLD_SimImei = "simImei";
    public static String FLD_SimIccid = "simIccid";
    public static String FLD_Manufacturer = "manufacturer";
    public static String FLD_Model = "model";
    public static String FLD_FirmwareVersion = "firmwareVersion";
    public static String FLD_CommunicationIntervalSec = "communicationIntervalSec";
    public static String FLD_InputConfig = "inputConfig";
    public static String FLD_IsCompound = "isCompound";
    public static String FLD_ContactEmail = "contactEmail";
    public static String FLD_ContactPhone = "contactPhone";
    public static String FLD_ContactURL = "contactURL";
    public static String FLD_Note = "note";

    //	Meter fields
    public static String FLD_Meter = "meter";
    /**
     * Keys for the meter object, named by FLD_Meter above, covering its identity, units and read
     * settings.
     */
    public static String FLD_Route = "route";
    public static String FLD_MeterId = "meterId";
    public static String FLD_MeterUUID = "meterUUID";
    public static String FLD_SerialNumber = "serialNumber";
    public static String FLD_Timezone = "timezone";
    public static String FLD_Multiplier = "multiplier";
    public static String FLD_Unit = "unit";
    public static String FLD_Resolution = "resolution";
    public static String FLD_ReadIntervalSec = "readIntervalSec";

    /**
     * SIM and service-start keys listed in the meter section.
     */
    public static String FLD_SimVendor = "simVendor";
    public static String FLD_SimPhone = "simPhone";
    public static String FLD_SimCarrier = "simCarrier";
    public static String FLD_SimType = "simType";
    public static String FLD_StartDate = "startDate";
    public static String FLD_Endpoint = "endpoint";


    //	Device fields
    public static String FLD_Entity = "entity";
    /**
     * Device keys read inside the entity object named by FLD_Entity.
     */
    public static String FLD_Type = "type";
    public static String FLD_RevsPerUnit = "revsPerUnit";
    public static String FLD_Results = "results";
    public static String FLD_Register = "register";
    public static String FLD_ClassCode = "classCode";
    public static String FLD_ClassCodeType = "classCodeType";
    public static String FLD_NumPoles = "numPoles";

}
