/*
 * Declares string constants that name stored values for a booking flow: pickup and drop positions,
 * areas, addresses and time, booking, vehicle, package and group identifiers, customer details and
 * login fields. The class has no methods, so it only supplies these names to other code. It also
 * has one private SharedPreferences field.
 */
package com.lanmedor.Helpers;

import android.content.SharedPreferences;

public class UserSharedPreferencesHelper {
    /**
     * Pickup and drop coordinates each use a separate latitude and longitude key. The string
     * value, not the constant's name, is what identifies an entry, so editing a value points at a
     * different entry than before.
     */
    public static final String PICK_LAT="picklatittude";
    public static final String PICK_LNG="picklongittude";
    public static final String BOOKING_TYPE ="bookingtype";
    public static final String BOOKING_TYPE_NAME ="bookingtypename";
    public static final String VEHICLE_TYPE ="vehicle";
    public static final String PACKAGE_ID ="packageid";
    public static final String PICK_AREA ="pickarea";
    public static final String DROP_AREA ="droparea";
    public static final String DROP_LAT="droplatittude";
    public static final String DROP_LNG="droplongittude";
    public static final String GROUP_ID ="group_id";
    public static final String SUBGROUP_ID ="subgroup_id";
    public static final String CUSTOMER_STATUS_KEY="customerStatusKey";
    public static final String CUSTOMER_IDKEY="customerIDKey";
    public static final String PICKTIME ="pickuptime";
    public static final String PICKADDRESS ="pickaddress";
    public static final String DROPADDRESS ="dropaddress";
    public static final String PACKAGENAME ="packagename";

    /**
     * All the values in the class are distinct, so no two constants address the same entry.
     */
    public static final String IMEI_KEY = "imeiKey";
    public static final String MyPREFERENCES = "ZeeCabsPrefs" ;
    public static final String MOBILE_KEY = "mobileKey";
    public static final String EMAIL_KEY = "emailKey";
    public static final String PASSWORD_KEY = "passwordKey";
    public static final String NAME_KEY = "nameKey";
    public static final String CLICKING_RIDE = "clickride";
    public static final String CUSTOMER_NAME = "customername";
    public static final String CUSTOMER_MOBILE = "customermobile";
    public static final String BOOKING_FOR = "bookingfor";
    public static final String RIDE ="ride";
    private SharedPreferences sharedpreferences;
}
