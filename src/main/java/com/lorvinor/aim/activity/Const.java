/*
 * Gathers the app's shared constants and one helper that reads a text column from a Cursor.
 * Top-level fields hold the database file name and version, server base URLs and page names,
 * screen texts and small code values. Each nested class pairs one table name with its column
 * names, so every caller uses the same spelling. Every field is a compile-time constant, so the
 * compiler copies its value into each class that reads it, and a changed value reaches only
 * callers that are recompiled. Several groups reuse the same column strings, such as "comp_id",
 * "id" and "sync_status", which matters when two of those tables meet in one query.
 */
package com.lorvinor.aim.activity;

import android.database.Cursor;

/**
 * All members are static, so nothing here needs an instance. The nested classes are inner classes,
 * but they hold only constant variables, which Java lets callers reach as Const.Title.JOB_LIST
 * with no enclosing object. Adding a static field to one that is not a compile-time constant would
 * not compile on language levels before 16.
 */
public class Const {

    /**
     * The platform keeps each app's private files under /data/data/ followed by the installed
     * package name. This text must therefore equal the id the app installs under for DBPATHNAME to
     * point at the app's own directory.
     */
    public static final String PACKAGE_NAME = "com.lorvinor.aim";
    /**
     * This path is built from PACKAGE_NAME and ends in a slash, so a file name can be appended
     * directly. With DATABASE_NAME it gives "/data/data/com.lorvinor.aim/aim.db". Changing the package
     * name moves this path too.
     */
    public static final String DBPATHNAME = "/data/data/" + PACKAGE_NAME + "/";

    /**
     * With NotificationManager, posting again under an id already shown replaces that notification
     * instead of adding a second one, so every use of this one value shares a single slot.
     */
    public static final int NOTIFICATION_ID = 100;

    public static final String AES_KEY = "AES_KEY_PLACEHOLDER";

    /**
     * A bare name with no directory or extension, so the caller decides where it lives.
     */
    public static final String FILE_NAME = "aimfile";

    //DATABASE CONSTANTS
    public static final String DATABASE_NAME = "aim.db";
    /**
     * If this is passed to an SQLiteOpenHelper, the platform runs the upgrade path whenever the
     * version stored on the device is lower. Raising it from 7 to 8 would rerun that path once on
     * each existing install, and lowering it makes the open fail.
     */
    public static final int DATABASE_VERSION = 7;

    //ERP API PAGE NAME
    public static final String ERP_API_PAGE = "erpapp.asp";
    /**
     * Page names carry no leading slash, and both server bases below end in one, so base plus page
     * gives exactly one separator. For example, SERVER_URL_2 + Q_ERP_API_PAGE ends with the base's
     * last path segment, a slash, then qerpapp.asp.
     */
    public static final String Q_ERP_API_PAGE = "qerpapp.asp";

    //SERVER CONSTANTS
    public static final String SERVER_URL_1 = "http://203.0.113.10/aimapp/";
    public static final String SERVER_URL_2 = "http://203.0.113.20/zebrma/";

    /**
     * These generic column names recur in the groups below. "id" reappears in URLMaster,
     * Notification, UserSettings and UserActivity, and as the bill and order id columns.
     * "sync_status" reappears in SyncInfo, Notification, UserActivity and every expense group, so
     * these top-level copies equal those fields as strings.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_SYNC_STATUS = "sync_status";

    //USED TO IDENTIFY COMPLAINT IS OUT FOR JOB OR RETURNED FROM JOB
    public static final String OUT_FOR_JOB = "O";
    public static final String RETURNED_FROM_JOB = "R";

    //IMAGE DESCRIPTIONS
    public static final String PHOTO_IMAGE_DESC_1 = "numplate";
    /**
     * The four tags are distinct lowercase strings, so a stored tag identifies exactly one of
     * these constants. Renaming one leaves any text already saved under the old tag unmatched.
     */
    public static final String PHOTO_IMAGE_DESC_2 = "obs1";
    public static final String PHOTO_IMAGE_DESC_3 = "svrimg";
    public static final String PHOTO_IMAGE_DESC_4 = "failedpart";

    //PAYMENT MODES
    public static final int PAYMENT_MODE_CASH = 1;
    public static final int PAYMENT_MODE_CHEQUE = 2;
    public static final int PAYMENT_MODE_IMPS = 3;
    public static final int PAYMENT_MODE_NEFT = 4;
    public static final int PAYMENT_MODE_RTGS = 5;

    /**
     * This is an int. Scaling by it in integer arithmetic truncates: 99 * 130 / 100 gives 128, not
     * 128.7. Dividing first is worse: 99 / 100 * 130 gives 0.
     */
    public static final int DEALER_SALE_MAX_PRICE_PERCENTAGE = 130;

    /**
     * These texts read as prompts rather than real choices. Any check that a selection still
     * equals one of them must use the exact text, with dashes, spaces and case included.
     */
    public static final String DEFAULT_PURPOSE = "--SELECT PURPOSE--";
    public static final String DEFAULT_STATUS_STRING = "--Complaint Status--";
    public static final String DEFAULT_PENDING_STATUS_STRING = "Select Pending Reason";
    public static final String WAITING_FOR_COMPONENT = "Waiting for Components";
    /**
     * Only two warranty texts are defined here, and they are compared as exact strings, so "under
     * warranty" in lower case would not match WARRANTY_TYPE_1.
     */
    public static final String WARRANTY_TYPE_1 = "Under Warranty";
    public static final String WARRANTY_TYPE_2 = "DOA";

    /**
     * If this is passed to Bitmap.compress, the accepted range is 0 to 100 and values outside it
     * throw. At 40, a JPEG keeps less detail in exchange for a smaller file.
     */
    public static final int PHOTO_QUALITY = 40;

    /**
     * This is one line-feed character, not the platform line separator, so text joined with it
     * uses a single character per break on every system.
     */
    public static final String LINE_BREAK = "\n";
    /**
     * In a regular expression, "$" is the end-of-input anchor. Passing this value as-is to
     * String.split or replaceAll therefore does not act on the dollar character; wrap it with
     * Pattern.quote first. Plain split on it returns the whole text as one piece.
     */
    public static final String SMS_FIELDS_SEPERATOR = "$";

    /**
     * The leading dot marks the folder as hidden in most Unix-style listings and file browsers.
     * Dropping the dot makes it show up in them.
     */
    public static final String FOLDER_NAME = ".allianceservice";

    /**
     * The three status texts cover the close/close, pending/pending and close/pending pairs of job
     * and complaint. No constant exists for a pending job with a closed complaint.
     */
    public static final String COMPLAINT_STATUS_1 = "JOB CLOSE AND COMPLAINT CLOSE";
    public static final String COMPLAINT_STATUS_2 = "JOB PENDING AND COMPLAINT PENDING";
    public static final String COMPLAINT_STATUS_3 = "JOB CLOSE AND COMPLAINT PENDING";
    /**
     * Matching against this text has to be exact, because the upper-case words and the single
     * spaces are part of the value.
     */
    public static final String SUCCESS_STRING = "SYNC SUCCESSFUL";

    /**
     * Most headings are upper case, but FRESH_SERVICE is "Services" in mixed case. A
     * case-sensitive check must therefore use the constant itself, not an upper-cased copy of some
     * other text.
     */
    public class Title {

        public static final String SYNC_FROM_SERVER = "SYNC FROM SERVER";
        public static final String SYNC_TO_SERVER = "SYNC TO SERVER";
        /**
         * Field names and texts do not always agree. DEALER_VISIT shows SECONDARY VISIT, VISIT
         * shows PRIMARY VISIT and STOCK shows MY STOCK, so trace a screen by constant name rather
         * than by the text it displays.
         */
        public static final String DEALER_VISIT = "SECONDARY VISIT";
        public static final String JOB_LIST = "JOB LIST";
        public static final String JOB_DETAILS = "JOB DETAILS";

        public static final String SETTINGS = "SETTINGS";
        public static final String NOTIFICATIONS = "NOTIFICATIONS";
        public static final String DASHBOARD = "DASHBOARD";
        public static final String REQUESTSTOCK = "REQUEST STOCK";
        public static final String EXPENSE_CLAIM = "EXPENSE CLAIM";
        public static final String STOCK = "MY STOCK";
        public static final String LEAVE = "LEAVE";
        public static final String SEC_ORDER = "SECONDARY ORDER";
        public static final String SEC_CUSTOMER = "ADD SECONDARY CUSTOMER";
        public static final String ORDER_REVIEW = "ORDER REVIEW";
        public static final String PRINT_PREVIEW = "PRINT PREVIEW";
        public static final String BILL_RECEIPT = "BILL RECEIPT";
        public static final String FREE_VISIT = "FREE VISIT";
        public static final String VISIT = "PRIMARY VISIT";
        public static final String VISIT_REPORT = "PRIMARY VISIT REPORT";
        public static final String DEALER_VISIT_REPORT = "SECONDARY VISIT REPORT";
        public static final String SECONDARY_ORDER_SUMMARY = "SECONDARY ORDER SUMMARY";
        public static final String SECONDARY_ORDER_REPORT = "SECONDARY ORDER REPORT";
        public static final String PRIMARY_ORDER_SUMMARY = "PRIMARY ORDER SUMMARY";
        public static final String PRIMARY_ORDER_REPORT = "PRIMARY ORDER REPORT";
        public static final String COLLECTION_SUMMARY = "COLLECTION SUMMARY";
        public static final String COLLECTION_REPORT = "COLLECTION REPORT";
        public static final String ATTENDANCE = "MAKE ATTENDANCE";
        public static final String REQUEST_SPARE = "REQUEST SPARE";
        public static final String FRESH_SERVICE = "Services";
        public static final String ADD_SPARE = "ADD SPARE";
        public static final String REPORT = "REPORT";
        public static final String COMPLAINT_SUMMARY = "COMPLAINT SUMMARY";
        public static final String EXPENSE_REPORT = "EXPENSE REPORT";
        public static final String TEAM_REPORT = "TEAM REPORT";
        public static final String ATTENDANCE_REPORT = "ATTENDANCE REPORT";
        public static final String SERVICE_DETAILS = "SERVICE DETAILS";

        /**
         * This is set apart from the other order titles, and its text "PRIMARY ORDER" differs from
         * PRIMARY_ORDER_SUMMARY and PRIMARY_ORDER_REPORT only by the last word.
         */
        public static final String PRIM_ORDER = "PRIMARY ORDER";

    }

    /**
     * The labels are in title case. SYNC_FROM_SERVER, SYNC_TO_SERVER, JOB_LIST, EXPENSE_CLAIM and
     * SETTINGS also exist in Title with upper-case text, so the enclosing class has to be named to
     * pick the right one.
     */
    public class Menu {

        public static final String SIGN_OFF = "Sign Off";
        public static final String OUT_FOR_JOB = "Out For Job";
        public static final String RETURNED_FROM_JOB = "Returned From Job";
        public static final String OTHER_VISIT = "Other Visit";
        public static final String EXPENSE_CLAIM = "Expense Claim";
        public static final String JOB_LIST = "Job List";
        public static final String NOTIFICATION = "Notifications";
        public static final String SETTINGS = "Settings";
        public static final String SYNC_FROM_SERVER = "Sync From Server";
        public static final String SYNC_TO_SERVER = "Sync To Server";
    }

    //USED IN SYNC_INFO TABLE
    public class SyncInfo {

        /**
         * Table and column names are plain lowercase identifiers that need no quoting in SQL text.
         * The status column here has the same text as the top-level KEY_SYNC_STATUS.
         */
        public static final String TABLE_SYNC_INFO = "sync_info";
        public static final String KEY_TABLE_NAME = "table_name";
        public static final String KEY_SYNC_STATUS = "sync_status";

    }

    //USED TO STORE APP USER PROFILE INFORMATION
    public class User {

        /**
         * KEY_MOBILE has the same "mobile" text as the mobile keys of Customer, Dealer and
         * SecCustomer. A join of any two of those tables needs table prefixes to tell the columns
         * apart.
         */
        public static final String TABLE_USER_MST = "user_mst";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_MOBILE = "mobile";
        public static final String KEY_EXPIRY_DATE = "expiry_date";
        public static final String KEY_IMEI = "imei";
        public static final String KEY_PASSWORD = "password";
        public static final String KEY_URL = "url";
        public static final String KEY_DEVICE = "device";

    }

    //USED TO STORE COMPANY INFORMATION
    public class Company {

        /**
         * This "comp_id" is shared with the comp_id keys of Product, REQSPARE, BrandBalance and
         * Bill_Tran. It is also the text of the complaint-id keys in ComplaintMst, Visit and
         * SpareUsed, so any join among these must qualify the column with its table.
         */
        public static final String TABLE_USER_COMPANY = "user_company";
        public static final String KEY_COMP_NAME = "comp_name";
        public static final String KEY_ADDRESS = "address";
        public static final String KEY_PHONE = "phone";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_COMP_ID = "comp_id";
        /**
         * The server number is stored as a column name only; nothing here links it to SERVER_URL_1
         * or SERVER_URL_2.
         */
        public static final String KEY_SERVER_NO = "server_no";
        public static final String KEY_GST_NO = "gst_no";

    }

    //STORES INFOMATION OF ATTENDANCE OF APP USER
    public class Attendance {

        public static final String TABLE_USER_ATTENDANCE = "user_attendance";
        /**
         * Record-number columns are named per table: "rec_no" here, "req_recid" in REQSPARE,
         * "comp_recid" in ComplaintMst, "spare_recid" in SpareUsed and "rec_id" in SecCustomer.
         * There is no shared name to join on.
         */
        public static final String KEY_REC_NO = "rec_no";
        public static final String KEY_TIME_IN = "time_in";
        public static final String KEY_TIME_OUT = "time_out";
        public static final String KEY_IN_LOCATION = "in_location";
        public static final String KEY_OUT_LOCATION = "out_location";
        public static final String KEY_LEAVE_REASON = "leave_reason";
        public static final String KEY_ATT_STATUS = "att_status";
        public static final String KEY_ATTENDANCE_TYPE = "attendance_type";

    }

    //PRODUCT MASTER TABLE
    public class Product {

        /**
         * Code and name use the "prod_" prefix, while quantity and price use "prd_". ComplaintMst
         * and Visit use "prd_" for code and name too, so "prod_code" and "prd_code" are different
         * columns.
         */
        public static final String TABLE_PRODUCT_MST = "product_mst";
        public static final String KEY_COMP_ID = "comp_id";
        public static final String KEY_PROD_CODE = "prod_code";
        public static final String KEY_PROD_NAME = "prod_name";
        public static final String KEY_PRODUCT_QTY = "prd_qty";
        public static final String KEY_PRODUCT_PRICE = "prd_price";

    }

    //REQUESTING FOR SPARE
    public class REQSPARE {

        public static final String TABLE = "req_spare";
        public static final String KEY_COMP_ID = "comp_id";
        /**
         * The field is named REC_NO, but the column text is "req_recid". Go by the string when
         * writing SQL by hand.
         */
        public static final String KEY_REC_NO = "req_recid";
        public static final String KEY_PROD_CODE = "prod_code";
        public static final String KEY_PROD_NAME = "prod_name";
        public static final String KEY_PRODUCT_QTY = "prd_qty";
        /**
         * An "approved" column sits on each requested line, alongside the same code, name and
         * quantity columns that Product uses.
         */
        public static final String KEY_APPROVED = "approved";

    }

    //STORES INFORMATION OF CUSTOMER ASSOCIATED TO THIS APP USER
    public class Customer {

        public static final String TABLE_CUSTOMER_MST = "customer_mst";
        /**
         * Account codes use "account_code" here and in BrandBalance, but "accode" in ComplaintMst,
         * Dealer, BillMaster and both order tables. Matching an account across those tables means
         * mapping one name to the other.
         */
        public static final String KEY_PORTAL_CODE = "portal_code";
        public static final String KEY_ACCOUNT_CODE = "account_code";
        public static final String KEY_CUST_NAME = "cust_name";
        public static final String KEY_ADD1 = "add1";
        public static final String KEY_ADD2 = "add2";
        public static final String KEY_CITY = "city";
        public static final String KEY_MOBILE = "mobile";
        /**
         * "cust_id" is also the text of SecCustomer.KEY_CUSTOMER_ID, so the two customer tables
         * share a column name but are separate tables.
         */
        public static final String KEY_CUST_ID = "cust_id";
        public static final String KEY_VISIT_DAYS = "visit_days";

    }

    //DETAIL INFORMATION OF COMPLAINT ASSOCIATED TO THIS PRODUCT AND CUSTOMER
    public class ComplaintMst {

        public static final String TABLE_COMPLAINT_MST = "complaint_mst";

        /**
         * The record number "comp_recid" and the complaint id "comp_id" are separate columns, and
         * "complaint_no" is a third identifier, so each lookup has to pick the one it means.
         */
        public static final String KEY_COMPLAINT_REC_NO = "comp_recid";
        public static final String KEY_COMPLAINT_ID = "comp_id";
        public static final String KEY_COMPLAINT_NO = "complaint_no";
        public static final String KEY_ALLOCATION_DATE = "allocation_date";
        public static final String KEY_COMPLAINT_DATE = "complaint_date";
        public static final String KEY_COMPLAINT = "complaint";
        public static final String KEY_SERIAL_NO = "serialno";
        public static final String KEY_CUSTOMER_NAME = "cust_name";
        public static final String KEY_ADDRESS1 = "address1";
        public static final String KEY_ADDRESS2 = "address2";
        public static final String KEY_CITY = "city";
        public static final String KEY_PIN = "pin";
        public static final String KEY_TOLLFREE_CNO = "tollfreecno";
        public static final String KEY_CONTACT_NO = "contact";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_PRODUCT_NAME = "prd_name";
        public static final String KEY_PRODUCT_CODE = "prd_code";
        public static final String KEY_WARRANTY_TYPE = "warranty_type";
        public static final String KEY_PENDING_REASON = "pending_reason";
        /**
         * Customer and engineer signatures each get their own column. Visit repeats the customer
         * one as "cust_sign" but has no engineer column.
         */
        public static final String KEY_CUST_SIGN = "cust_sign";
        public static final String KEY_ENG_SIGN = "engg_sign";

        public static final String KEY_ENG_REMARK = "engg_remark";
        public static final String KEY_ACTUAL_PROBLEM = "act_problem";

        /**
         * Three image columns are numbered by suffix, with the first lacking a "1". CompImage
         * keeps images as separate rows instead.
         */
        public static final String KEY_PRODUCT_IMAGE = "image";
        public static final String KEY_PRODUCT_IMAGE_2 = "image2";
        public static final String KEY_PRODUCT_IMAGE_3 = "image3";
        /**
         * "category_id" and "charges" have the same text as the ServiceCharges columns, so a join
         * on category needs table prefixes to keep the two charges apart.
         */
        public static final String KEY_CATEGORY_ID = "category_id";
        public static final String KEY_CHARGES = "charges";

        /**
         * Up and down statuses are two columns, not one.
         */
        public static final String KEY_STATUS_UP = "status_up";
        public static final String KEY_STATUS_DOWN = "status_down";

        public static final String KEY_ENGG_ID = "enggId";
        public static final String KEY_COMPANY = "company";
        public static final String KEY_RATE_CUSTOMER = "rate_for_cust";
        public static final String KEY_ZERO_APPROVAL = "zero_approval";
        public static final String KEY_STATE = "state";
        /**
         * "accode" here matches the account column of Dealer and the bill and order tables, not
         * Customer's "account_code".
         */
        public static final String KEY_ACCODE = "accode";
    }

    //USED TO STORE DEATIL INFORMATION OF EACH VISIT
    public class Visit {

        public static final String TABLE_VISIT = "visit";
        public static final String KEY_VISIT_REC_NO = "visit_rec_no";
        public static final String KEY_COMPLAINT_ID = "comp_id";
        /**
         * The complaint number is "comp_no" here but "complaint_no" in ComplaintMst. Copying a
         * complaint into a visit must map the name, while "comp_id" carries over unchanged.
         */
        public static final String KEY_COMPLAINT_NO = "comp_no";
        public static final String KEY_CHECK_IN_LOCATION = "check_in_location";
        public static final String KEY_CHECK_OUT_LOCATION = "check_out_location";
        /**
         * Check-in and check-out times are "check_in_time" and "check_out_time" here, but
         * "check_in" and "check_out" in DealerVisit and FreeVisit.
         */
        public static final String KEY_CHECK_IN = "check_in_time";
        public static final String KEY_CHECK_OUT = "check_out_time";
        public static final String KEY_COMPLAINT_DATE = "complaint_date";
        public static final String KEY_ALLOCATION_DATE = "allocation_date";
        public static final String KEY_PRODUCT_NAME = "prd_name";
        public static final String KEY_PRODUCT_CODE = "prd_code";
        public static final String KEY_CUSTOMER_NAME = "cust_name";
        public static final String KEY_ADDRESS1 = "address1";
        public static final String KEY_ADDRESS2 = "address2";
        public static final String KEY_COMPLAINT = "complaint";
        public static final String KEY_ACT_PROBLEM = "act_problem";
        public static final String KEY_ENGG_REMARK = "engg_remark";
        public static final String KEY_WARRANTY_TYPE = "warranty_type";
        public static final String KEY_CUST_SIGN = "cust_sign";
        public static final String KEY_PENDING_REASON = "pending_reason";
        public static final String KEY_COMP_STATUS = "comp_status";
        public static final String KEY_HOUR_METER_READING = "hmr";
        public static final String KEY_SVR_NUMBER = "svr_no";
        public static final String KEY_ACTION_TAKEN = "action_taken";
        public static final String KEY_OBSERVATION = "observation";

    }

    //PRODUCT USED IN SPECIFIC TYPE OF VISIT AND COMPLAINT
    public class SpareUsed {

        public static final String TABLE_SPARE_USED = "spare_used";
        public static final String KEY_REC_NO = "spare_recid";
        public static final String KEY_COMPLAINT_ID = "comp_id";
        public static final String KEY_PRODUCT_CODE = "prd_code";
        /**
         * "qty" here has the same text as the quantity columns of Bill_Tran, OrderMaster and
         * DealerOrderMaster, while Product and REQSPARE use "prd_qty".
         */
        public static final String KEY_PRODUCT_QTY = "qty";
        public static final String KEY_PRICE = "price";

    }

    public class URLMaster {

        /**
         * "id" has the same text as the top-level KEY_ID, and "is_active" is the only flag column
         * among the URL fields.
         */
        public static final String TABLE_NAME = "url_master";
        public static final String KEY_ID = "id";
        public static final String KEY_URL_NAME = "url_name";
        public static final String KEY_URL_VALUE = "url_value";
        public static final String KEY_IS_ACTIVE = "is_active";

    }

    public class CompImage {

        public static final String TABLE_NAME = "comp_image";
        /**
         * The complaint link here is named "c_id", not "comp_id", so joining to ComplaintMst needs
         * the two different names on each side.
         */
        public static final String KEY_COMP_ID = "c_id";
        public static final String KEY_IMAGE_STRING = "img_string";
        public static final String KEY_IMAGE_DESC = "img_desc";


    }

    public class Notification {

        public static final String TABLE_NOTIFICATIONS = "notification";
        /**
         * Two identifier columns ("id" and "noti_id") and two time columns ("created_at" and
         * "noti_timestamp") sit side by side. A query must name which of each it means.
         */
        public static final String KEY_ID = "id";
        public static final String KEY_NOTI_ID = "noti_id";
        public static final String KEY_NOTIFICATION_MESSAGE = "message";
        public static final String KEY_NOTIFICATION_IMAGE = "imageurl";
        public static final String KEY_NOTIFICATION_TITLE = "title";
        public static final String KEY_NOTIFICATION_TYPE = "notification_type";
        public static final String KEY_LINK = "link";
        public static final String KEY_CREATED_AT = "created_at";
        public static final String KEY_READ = "read";
        public static final String KEY_TIME_STAMP = "noti_timestamp";
        public static final String KEY_SYNC_STATUS = "sync_status";

    }

    public class UserSettings {

        /**
         * Settings are stored as name/value rows, so adding a setting needs a new row rather than
         * a new column.
         */
        public static final String TABLE_USER_SETTINGS = "user_settings";
        public static final String KEY_ID = "id";
        public static final String KEY_SETTING_NAME = "settingname";
        public static final String KEY_SETTING_VALUE = "settingvalue";

    }

    public class UserActivity {

        /**
         * Each row holds a position, a time and a battery status, with its own "sync_status"
         * column.
         */
        public static final String TABLE_USER_ACTIVITY_MST = "user_activity_mst";
        public static final String KEY_ID = "id";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_LONGITUDE = "longitude";
        public static final String KEY_CUR_TIME = "cur_time";
        public static final String KEY_BATTERY_STATUS = "battery_status";
        public static final String KEY_SYNC_STATUS = "sync_status";

    }

    public class OtherExpense {

        public static final String TABLE_OTHER_EXPENSE = "other_expense";
        /**
         * Every expense group (OtherExpense, LocalConveyance, Meal, Lodging, Travel and Expense)
         * uses the same "claim_id" text for its claim column.
         */
        public static final String KEY_CLAIM_ID = "claim_id";
        public static final String KEY_EXPENSE_NAME = "expense_name";
        public static final String KEY_LOCATION = "location";
        public static final String KEY_DATE = "date";
        public static final String KEY_AMOUNT = "amount";
        public static final String KEY_BILL_IMAGE = "bill_img";
        public static final String KEY_REMARK = "remark";
        public static final String KEY_SYNC_STATUS = "sync_status";

    }

    public class LocalConveyance {

        public static final String TABLE_LOCAL_CONVEYANCE = "exp_local_conveyance";
        public static final String KEY_CLAIM_ID = "claim_id";
        public static final String KEY_LOCATION_FROM = "location_from";
        public static final String KEY_LOCATION_TO = "location_to";
        /**
         * "date" here and in OtherExpense differs from Meal's "cur_date", so one date query across
         * the expense tables needs the name for each table.
         */
        public static final String KEY_DATE = "date";
        public static final String KEY_THROUGH = "through";
        public static final String KEY_KMS = "kms";
        public static final String KEY_OTHER_FARE = "other_fare";
        public static final String KEY_AMOUNT = "amount";
        public static final String KEY_BILL_IMAGE = "bill_img";
        public static final String KEY_REMARK = "remark";
        public static final String KEY_SYNC_STATUS = "sync_status";

    }

    public class Meal {

        public static final String TABLE_MEAL = "exp_meal";
        public static final String KEY_CLAIM_ID = "claim_id";
        public static final String KEY_LOCATION = "location";
        /**
         * The date column is "cur_date", unlike the "date" used by OtherExpense and
         * LocalConveyance.
         */
        public static final String KEY_DATE = "cur_date";
        public static final String KEY_BREAKFAST = "breakfast";
        public static final String KEY_LUNCH = "lunch";
        public static final String KEY_DINNER = "dinner";
        public static final String KEY_BILL_IMAGE = "bill_img";
        public static final String KEY_REMARK = "remark";
        public static final String KEY_SYNC_STATUS = "sync_status";

    }

    public class Lodging {

        public static final String TABLE_LODGING = "exp_lodging";
        public static final String KEY_CLAIM_ID = "claim_id";
        public static final String KEY_LOCATION = "location";
        /**
         * Lodging records a date range with separate check-in and check-out columns, where Meal
         * and OtherExpense hold a single date.
         */
        public static final String KEY_CHECK_IN_DATE = "check_in_date";
        public static final String KEY_CHECK_OUT_DATE = "check_out_date";
        public static final String KEY_ROOM_RENT = "room_rent";
        public static final String KEY_LAUNDRY = "laundry_price";
        public static final String KEY_BILL_IMAGE = "bill_img";
        public static final String KEY_REMARK = "remark";
        public static final String KEY_SYNC_STATUS = "sync_status";

    }

    public class Travel {

        public static final String TABLE_TRAVEL = "exp_travel";
        public static final String KEY_CLAIM_ID = "claim_id";
        public static final String KEY_LOCATION_FROM = "location_from";
        public static final String KEY_LOCATION_TO = "location_to";
        /**
         * Travel spans "date_from" to "date_to", and its origin and destination use the same
         * column names as LocalConveyance.
         */
        public static final String KEY_FROM_DATE = "date_from";
        public static final String KEY_TO_DATE = "date_to";
        public static final String KEY_TRAVEL_MODE = "travel_mode";
        public static final String KEY_BILL_IMAGE = "bill_img";
        public static final String KEY_REMARK = "remark";
        public static final String KEY_SYNC_STATUS = "sync_status";

        /**
         * Each mode has its own class and fare columns: air, train, car, bus and bike. Train alone
         * adds "agent_charges" and "quota", so a row uses only the pair for its own travel mode.
         */
        public static final String KEY_AIR_CLASS = "air_class";
        public static final String KEY_AIR_FARE = "air_fare";
        public static final String KEY_REVENUE = "revenue_gen";
        public static final String KEY_TRAIN_CLASS = "train_class";
        public static final String KEY_TRAIN_FARE = "train_fare";
        public static final String KEY_AGENT_CHARGES = "agent_charges";
        public static final String KEY_TRAIN_QUOTA = "quota";
        public static final String KEY_CAR_CLASS = "car_class";
        public static final String KEY_CAR_FARE = "car_fare";
        public static final String KEY_BUS_TYPE = "bus_type";
        public static final String KEY_BUS_FARE = "bus_fare";
        public static final String KEY_BIKE_CLASS = "bike_class";
        public static final String KEY_BIKE_FARE = "bike_fare";

    }

    public class Expense {

        public static final String TABLE_EXPENSE = "expense_mst";
        public static final String KEY_CLAIM_ID = "claim_id";
        /**
         * Location is kept as one combined "claim_lat_long" column, not the separate latitude and
         * longitude columns that UserActivity and the bill and order tables use.
         */
        public static final String KEY_CLAIM_LAT_LONG = "claim_lat_long";
        public static final String KEY_CLAIM_DATE = "claim_date";
        public static final String KEY_REFER = "reference";
        public static final String KEY_SYNC_STATUS = "sync_status";

    }

    public class State {

        /**
         * State, Bank and Brand each pair an id column with a name column under their own prefixes
         * ("state_", "bank_", "brand_").
         */
        public static final String TABLE_STATE = "states";
        public static final String KEY_STATE_ID = "state_id";
        public static final String KEY_STATE_NAME = "state_name";

    }

    public class Bank {

        public static final String TABLE_BANK = "bank";
        public static final String KEY_BANK_ID = "bank_id";
        public static final String KEY_BANK_NAME = "bank_name";
    }

    public class Brand {

        public static final String TABLE_BRAND = "brand";
        public static final String KEY_BRAND_ID = "brand_id";
        public static final String KEY_BRAND_NAME = "brand_name";
    }

    public class BrandBalance {

        public static final String TABLE_BRAND_BALANCE = "brand_balance";
        /**
         * "brand_id" has the same text as Brand's id column, while the bill and order tables name
         * their brand column "brandid" with no underscore.
         */
        public static final String KEY_BRAND_ID = "brand_id";
        public static final String KEY_CR_LIMIT = "cr_limit";
        public static final String KEY_CR_DAYS = "cr_days";
        public static final String KEY_BALANCE = "balance";
        public static final String KEY_AC_CODE = "account_code";
        public static final String KEY_AC_BALANCE = "account_balance";
        public static final String KEY_COMP_ID = "comp_id";
    }

    public class DealerVisit {

        /**
         * DealerVisit and FreeVisit share "cin_city", "cin_location", "place_img", "cout_city",
         * "cout_location", "remark", "check_in" and "check_out". Code written for one table's
         * columns also works on the other's.
         */
        public static final String TABLE_DEALER_VISIT = "dealer_visit";
        public static final String KEY_VISIT_REC_NO = "visit_rec_no";
        public static final String KEY_C_IN_CITY = "cin_city";
        public static final String KEY_C_IN_LOCATION = "cin_location";
        public static final String KEY_CHECK_IN = "check_in";
        public static final String KEY_C_IN_PLACE_IMG = "place_img";
        public static final String KEY_C_OUT_CITY = "cout_city";
        public static final String KEY_C_OUT_LOCATION = "cout_location";
        public static final String KEY_CHECK_OUT = "check_out";
        public static final String KEY_C_OUT_REMARK = "remark";

    }

    public class Dealer {

        public static final String TABLE_DEALER_MST = "dealer_mst";
        public static final String KEY_DEALER_ID = "dealer_id";
        public static final String KEY_DEALER_CODE = "dealer_code";
        public static final String KEY_DEALER_NAME = "dealer_name";
        public static final String KEY_ADDRESS1 = "add1";
        public static final String KEY_ADDRESS2 = "add2";
        public static final String KEY_CITY = "city";
        public static final String KEY_DISTRICT = "district";
        public static final String KEY_PINCODE = "pincode";
        public static final String KEY_STATE = "state";
        public static final String KEY_MOBILE = "mobile";
        public static final String KEY_CONTACT_PERSON = "contact_person";
        /**
         * The company column here is "compids", unlike "comp_id" elsewhere, so it joins to no
         * other table by the same name.
         */
        public static final String KEY_COMP_ID = "compids";
        public static final String KEY_ACCOUNT_CODE = "accode";
    }

    public class SecCustomer {

        public static final String TABLE_SEC_CUSTOMER_MST = "sec_customer";
        public static final String KEY_CUSTOMER_ID = "cust_id";
        public static final String KEY_CUSTOMER_NAME = "cust_name";
        public static final String KEY_ADDRESS1 = "add1";
        public static final String KEY_ADDRESS2 = "add2";
        /**
         * This is the only customer group with a third address line; Customer and Dealer stop at
         * "add2".
         */
        public static final String KEY_ADDRESS3 = "add3";
        public static final String KEY_CITY = "city";
        public static final String KEY_DISTRICT = "district";
        public static final String KEY_PINCODE = "pincode";
        public static final String KEY_STATE = "state";
        public static final String KEY_MOBILE = "mobile";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_CONTACT_PERSON = "contact_person";
        public static final String KEY_REC_ID = "rec_id";
    }

    public class JobVisit {

        public static final String TABLE = "job_visit";
        public static final String KEY_VISIT_REC_NO = "visit_rec_no";
        /**
         * The location column here is "clocation", not the "cin_location" used by DealerVisit and
         * FreeVisit.
         */
        public static final String KEY_C_IN_LOCATION = "clocation";
        public static final String KEY_TIME_OF_TRAN = "time_of_tran";
        public static final String KEY_VISIT_FLAG = "visit_flag";

    }

    public class FreeVisit {

        public static final String TABLE = "free_visit";
        public static final String KEY_VISIT_REC_NO = "visit_rec_no";
        public static final String KEY_VISIT_PURPOSE = "visit_purpose";
        public static final String KEY_VISIT_PLACE = "visit_place";
        public static final String KEY_CHECK_IN = "check_in";
        public static final String KEY_C_IN_LOCATION = "cin_location";
        public static final String KEY_C_IN_CITY = "cin_city";
        public static final String KEY_C_IN_PLACE_IMG = "place_img";
        public static final String KEY_CHECK_OUT = "check_out";
        public static final String KEY_C_OUT_LOCATION = "cout_location";
        public static final String KEY_C_OUT_CITY = "cout_city";
        public static final String KEY_C_OUT_REMARK = "remark";

    }

    public class ServiceCharges {

        public static final String TABLE_SERVICE_CHARGES = "service_charges";
        public static final String KEY_CATEGORY_ID = "category_id";
        public static final String KEY_CATEGORY_NAME = "catname";
        public static final String KEY_CHARGES = "charges";
        public static final String KEY_TAX = "tax";

    }

    public class Purpose {

        public static final String TABLE = "purpose";
        /**
         * The table holds one description column and no id, so rows are told apart only by their
         * text.
         */
        public static final String KEY_PURPOSE_DESC = "purpose_desc";

    }

    public class PendingReasons {

        public static final String TABLE_PENDING_REASONS = "pending_reason";
        /**
         * The table and its only column are both named "pending_reason", the same text as
         * ComplaintMst.KEY_PENDING_REASON. SQL tells them apart by position: the table name
         * follows FROM, and the column names follow SELECT.
         */
        public static final String KEY_REASON = "pending_reason";

    }

    public class Bill_Tran {
        public static final String TABLE_BILL_TRAN = "bill_tran";
        /**
         * Bill lines carry "bill_id", while BillMaster names its own key "id". Linking them means
         * matching bill_tran.bill_id to bill_mst.id.
         */
        public static final String KEY_BILL_ID = "bill_id";
        public static final String KEY_COMP_ID = "comp_id";
        public static final String KEY_PRODUCT_CODE = "prd_code";
        public static final String KEY_QUANTITY = "qty";
        public static final String KEY_RATE = "rate";

        /**
         * The constant name is spelled KEY_AMONT, but the column text is "amount". Use the field
         * as it is, or any reference to a corrected name will not compile.
         */
        public static final String KEY_AMONT = "amount";
        public static final String KEY_DISCOUNT = "discount";
        public static final String KEY_NET_AMOUNT = "netamt";
        public static final String KEY_GST_RATE = "gstrate";
        public static final String KEY_GST_AMOUNT = "gstamt";
        public static final String KEY_REMARK = "remark";


    }

    public class BillMaster {
        public static final String TABLE_BILL_MST = "bill_mst";
        public static final String KEY_BILL_ID = "id";
        public static final String KEY_BILL_NUMBER = "billno";
        public static final String KEY_ACCODE = "accode";
        public static final String KEY_BRAND_ID = "brandid";
        public static final String KEY_CID = "cid";
        public static final String KEY_PAYMENT_MODE = "paymentmode";
        public static final String KEY_CREATED_AT_DATE = "createdatdate";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_LONGITUDE = "longitude";
        /**
         * The "sent" and "visit_no" columns appear with the same text in BillMaster, OrderMaster
         * and DealerOrderMaster.
         */
        public static final String KEY_SENT = "sent";
        public static final String KEY_VISIT_NO = "visit_no";
        public static final String KEY_CHEQUE_NUMBER = "chequeno";
        public static final String KEY_AMOUNT = "amount";
        public static final String KEY_CHEQUE_DATE = "chequedate";
        public static final String KEY_REFNO = "refno";
        public static final String KEY_BANK_NAME = "bankname";
        public static final String KEY_REMARK = "remark";
        public static final String KEY_IMAGE = "img";

    }

    public class OrderMaster {

        /**
         * OrderMaster and DealerOrderMaster hold identical column strings, except for the table
         * name and the extra "dealerid" column in the dealer table. A change to one list usually
         * has a twin in the other.
         */
        public static final String TABLE_ORDER_MST = "order_mst";
        public static final String KEY_ORDER_ID = "id";
        public static final String KEY_ORDER_NUMBER = "orderno";
        public static final String KEY_ACCODE = "accode";
        public static final String KEY_BRAND_ID = "brandid";
        public static final String KEY_CID = "cid";
        public static final String KEY_PRD_CODE = "prdcode";
        public static final String KEY_COLOR = "color";
        public static final String KEY_MRP = "mrp";
        public static final String KEY_QTY = "qty";
        public static final String KEY_CREATED_AT_DATE = "createdatdate";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_LONGITUDE = "longitude";
        public static final String KEY_REMARK = "remark";
        public static final String KEY_SENT = "sent";
        public static final String KEY_VISIT_NO = "visit_no";

    }

    public class DealerOrderMaster {

        public static final String TABLE_DEALER_ORDER_MST = "dealer_order_mst";
        public static final String KEY_ORDER_ID = "id";
        public static final String KEY_ORDER_NUMBER = "orderno";
        public static final String KEY_ACCODE = "accode";
        public static final String KEY_BRAND_ID = "brandid";
        public static final String KEY_CID = "cid";
        public static final String KEY_PRD_CODE = "prdcode";
        public static final String KEY_COLOR = "color";
        public static final String KEY_MRP = "mrp";
        public static final String KEY_QTY = "qty";
        public static final String KEY_CREATED_AT_DATE = "createdatdate";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_LONGITUDE = "longitude";
        public static final String KEY_REMARK = "remark";
        public static final String KEY_SENT = "sent";
        public static final String KEY_VISIT_NO = "visit_no";
        /**
         * This is the only column the dealer order table has beyond OrderMaster's set.
         */
        public static final String KEY_DEALER_ID = "dealerid";


    }

    // Returns the column's value as a string, or "" for a null cursor or null value
    public static String getCursorIndexValues(Cursor cursor,String index){
        // The value starts as the empty string, so a null cursor falls through to return "".
        String value="";
        // This reads from the cursor's current row, so the caller must already have moved it onto
        // a row; an unpositioned cursor makes getString throw. A null column value is also turned
        // into "".
        if(cursor!=null) {value = cursor.getString(cursor.getColumnIndex(index));value=value!=null?value:"";}
        // Callers never receive null from here, so the result can be compared or concatenated
        // without a null check.
        return value;
    }


}
