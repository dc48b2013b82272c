/*
 * Defines and opens the app's local SQLite database "aim.db" at schema version 7 through Android's
 * SQLiteOpenHelper. Each table's DDL is held in a String field; onCreate runs a fixed list of
 * these statements on a new database and then seeds the service_charges and pending_reason tables,
 * while onUpgrade rebuilds a fixed set of tables when the stored version is older. Many tables
 * carry a sent or sync_status integer that starts at 0. Amounts, quantities and dates are stored
 * as TEXT, so callers must parse and format them themselves.
 */
package com.lorvinor.aim.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Package-private, so only code in this package can construct it. The DDL field initializers run
 * after the super constructor returns, which is before onCreate or onUpgrade can run, because
 * SQLiteOpenHelper only calls those when getReadableDatabase or getWritableDatabase first opens
 * the file.
 */
class DB_Structure extends SQLiteOpenHelper {

    public SQLiteDatabase db;
    public Context context;

    DB_Structure(Context context){

        // A null factory means the default cursor factory. The helper compares 7 with the version
        // stored in the file: a missing file leads to onCreate, and a lower stored version leads
        // to onUpgrade with newVersion 7. Raising this number without changing onUpgrade's check
        // would make later upgrades run nothing.
        super(context, "aim.db", null, 7);

    }

    /**
     * Amount, cheque and coordinate values are TEXT. The sent column defaults to 0, so it holds 0
     * unless an insert or update sets it.
     */
    String CREATE_BILL_MASTER_TBL="CREATE TABLE bill_mst(id INTEGER PRIMARY KEY " +
            "AUTOINCREMENT,billno TEXT,accode TEXT,brandid TEXT,paymentmode TEXT,amount TEXT,bankname TEXT,chequeno TEXT," +
            "chequedate TEXT,createdatdate TEXT,longitude TEXT,latitude TEXT,remark TEXT," +
            "refno TEXT,img TEXT,visit_no TEXT,cid INTEGER,sent INTEGER DEFAULT 0)";

    String CREATE_ORDER_MASTER_TBL="CREATE TABLE order_mst(id INTEGER PRIMARY KEY " +
        "AUTOINCREMENT,orderno TEXT,accode TEXT,brandid TEXT,remark TEXT,prdcode TEXT," +
            "createdatdate TEXT,longitude TEXT,latitude TEXT,color TEXT,mrp TEXT," +
                "visit_no TEXT,qty TEXT,cid INTEGER,sent INTEGER DEFAULT 0)";

    /**
     * Repeats order_mst's columns with an extra dealerid after accode, so values built for one
     * table fit the other only if that column is added or left out.
     */
    String CREATE_DEALER_ORDER_MASTER_TBL="CREATE TABLE dealer_order_mst(id INTEGER PRIMARY KEY " +
        "AUTOINCREMENT,orderno TEXT,accode TEXT,dealerid TEXT,brandid TEXT,remark TEXT,prdcode TEXT," +
        "createdatdate TEXT,longitude TEXT,latitude TEXT,color TEXT,mrp TEXT," +
            "visit_no TEXT,qty TEXT,cid INTEGER,sent INTEGER DEFAULT 0)";

    String CREATE_USER_MST_TBL="CREATE TABLE user_mst(id INTEGER PRIMARY KEY " +
            "AUTOINCREMENT,url TEXT,imei TEXT," +
            "mobile TEXT,user_id TEXT,password TEXT," +
            "expiry_date TEXT,device TEXT,timestamp TEXT)";

    /**
     * No primary key or unique constraint, so inserting the same dealer_id twice stores two rows.
     * Updates and deletes must match on a column such as dealer_id.
     */
    String CREATE_DEALER_TBL="CREATE TABLE dealer_mst(dealer_id TEXT,dealer_code TEXT,dealer_name TEXT," +
            "accode TEXT,contact_person TEXT,mobile TEXT,add1 TEXT,add2 TEXT,city TEXT," +
            "district TEXT,state TEXT,pincode TEXT,compids TEXT,timestamp TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_SEC_CUSTOMER_TBL="CREATE TABLE sec_customer(cust_id INTEGER PRIMARY KEY " +
            "AUTOINCREMENT,rec_id TEXT,cust_name TEXT,contact_person TEXT,mobile TEXT,email TEXT," +
            "add1 TEXT,add2 TEXT,add3 TEXT,city TEXT," +
            "district TEXT,state TEXT,pincode TEXT,timestamp TEXT,sync_status INTEGER DEFAULT 0)";

    /**
     * No key column, so nothing stops two attendance rows with the same user_id and rec_no.
     * time_out and out_location stay NULL until an update fills them.
     */
    String CREATE_ATTENDANCE_TBL="CREATE TABLE user_attendance(user_id TEXT,rec_no TEXT," +
            "time_in TEXT," +
            "attendance_type TEXT,leave_reason TEXT,in_location TEXT,time_out TEXT," +
            "out_location TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_COMPANY_TBL="CREATE TABLE user_company(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "comp_id TEXT,comp_name TEXT," +
            "address TEXT,phone TEXT,email TEXT,server_no TEXT,gst_no TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_PRODUCT_MST_TBL="CREATE TABLE product_mst(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "prod_name TEXT,prod_code TEXT,comp_id TEXT,prd_qty TEXT," +
            "prd_price TEXT,timestamp TEXT)";

    String CREATE_REQ_SPARE_TBL="CREATE TABLE req_spare(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "req_recid TEXT,prod_name TEXT,prod_code TEXT,comp_id TEXT,prd_qty TEXT," +
            "approved TEXT,timestamp TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_CUSTOMER_MST_TBL="CREATE TABLE customer_mst(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "cust_id TEXT,cust_name TEXT,add1 TEXT," +
            "add2 TEXT,city TEXT,mobile TEXT,portal_code TEXT,account_code TEXT,visit_days TEXT)";

    /**
     * The check-in, check-out and engineer columns default to empty text rather than NULL, so a
     * freshly inserted visit reads as not yet filled in without null checks.
     */
    String CREATE_VISIT_TBL="CREATE TABLE visit(id INTEGER PRIMARY KEY AUTOINCREMENT,visit_rec_no TEXT," +
            "comp_id TEXT,comp_no TEXT," +
            "complaint_date TEXT,complaint TEXT,allocation_date TEXT,warranty_type TEXT,prd_code TEXT," +
            "prd_name TEXT,cust_name TEXT,address1 TEXT,address2 TEXT,check_in_time TEXT DEFAULT '',check_out_time TEXT DEFAULT ''," +
            "check_in_location TEXT DEFAULT '',check_out_location TEXT DEFAULT '',act_problem TEXT DEFAULT '',engg_remark TEXT DEFAULT ''," +
            "comp_status TEXT DEFAULT ''," +
            "pending_reason TEXT DEFAULT '',svr_no TEXT DEFAULT ''," +
            "hmr TEXT DEFAULT ''," +
            "observation TEXT DEFAULT '',action_taken TEXT DEFAULT ''," +
            "cust_sign TEXT DEFAULT '',cust_id TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_FREE_VISIT_TBL="CREATE TABLE free_visit(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "visit_rec_no TEXT,visit_place TEXT," +
            "visit_purpose TEXT,check_in TEXT,check_out TEXT,cin_location TEXT,cout_location TEXT," +
            "cin_city TEXT,cout_city TEXT,place_img TEXT,remark TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_JOB_VISIT_TBL="CREATE TABLE job_visit(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "visit_rec_no TEXT,time_of_tran TEXT,visit_flag TEXT," +
            "clocation TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_PURPOSE_TBL="CREATE TABLE purpose(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "purpose_desc TEXT);";

    String CREATE_DEALER_VISIT_TBL="CREATE TABLE dealer_visit(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "visit_rec_no TEXT,dealer_id TEXT," +
            "check_in TEXT,check_out TEXT,cin_location TEXT,cout_location TEXT," +
            "cin_city TEXT,cout_city TEXT,place_img TEXT,remark TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_BANK_TBL="CREATE TABLE bank(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "bank_id TEXT,bank_name TEXT,timestamp TEXT)";

    String CREATE_BRAND_TBL="CREATE TABLE brand(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "brand_id TEXT,brand_name TEXT," +
            "timestamp TEXT)";

    /**
     * No key, so a brand_id and account_code pair can appear more than once if rows are inserted
     * again rather than replaced.
     */
    String CREATE_BRAND_BALANCE_TBL="CREATE TABLE brand_balance(brand_id TEXT,account_code TEXT,balance TEXT," +
            "account_balance TEXT," +
            "cr_limit TEXT,cr_days TEXT," +
            "comp_id TEXT)";

    String CREATE_STATE_TBL="CREATE TABLE states(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "state_id TEXT,state_name TEXT," +
            "timestamp TEXT)";

    String CREATE_TRAVEL_TBL="CREATE TABLE exp_travel(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "claim_id TEXT,date_from TEXT,date_to TEXT,location_from TEXT,location_to TEXT,travel_mode TEXT,bus_fare TEXT,bus_type TEXT," +
            "train_fare TEXT,quota TEXT,train_class TEXT,air_class TEXT,air_fare TEXT,bike_class TEXT," +
            "bike_fare TEXT,car_class TEXT,car_fare TEXT,agent_charges TEXT,revenue_gen TEXT," +
            "bill_img TEXT,remark TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_LODGING_TBL="CREATE TABLE exp_lodging(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "claim_id TEXT,location TEXT,check_in_date TEXT,check_out_date TEXT,room_rent TEXT,laundry_price TEXT," +
            "bill_img TEXT,remark TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_MEAL_TBL="CREATE TABLE exp_meal(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "claim_id TEXT,cur_date TEXT,location TEXT,breakfast TEXT,lunch TEXT,dinner TEXT," +
            "bill_img TEXT,remark TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_LOCAL_CONVEYANCE_TBL="CREATE TABLE exp_local_conveyance(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "claim_id TEXT,date TEXT,location_from TEXT,location_to TEXT,kms TEXT,amount TEXT,other_fare TEXT,through TEXT," +
            "bill_img TEXT,remark TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_OTHER_EXPENSE_TBL="CREATE TABLE other_expense(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "claim_id TEXT,date TEXT,location TEXT,expense_name TEXT,amount TEXT," +
            "bill_img TEXT,remark TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_EXPENSE_TBL="CREATE TABLE expense_mst(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "claim_id TEXT,claim_date TEXT,claim_lat_long TEXT," +
            "reference TEXT,sync_status INTEGER DEFAULT 0)";

    /**
     * Unlike most tables, sync_status here is TEXT with no default, so it is NULL unless written.
     */
    String CREATE_SYNC_INFO_TBL="CREATE TABLE sync_info(table_name TEXT," +
            "sync_status TEXT,timestamp TEXT)";

    /**
     * id is plain TEXT, not a key, so rows are told apart only by their values.
     */
    String CREATE_USER_ACTIVITY_TBL="CREATE TABLE user_activity_mst(id TEXT,latitude TEXT," +
            "longitude TEXT," +
            "battery_status TEXT,cur_time TEXT,sync_status INTEGER DEFAULT 0)";

    /**
     * Name/value pairs with no unique constraint. Writing the same settingname twice by insert
     * leaves two rows, and a lookup may return either one.
     */
    String CREATE_USER_SETTINGS_TBL="CREATE TABLE user_settings(settingname TEXT,settingvalue TEXT )";

    /**
     * sync_status and read are TEXT with no default, so both are NULL unless the insert sets them.
     * This differs from the INTEGER DEFAULT 0 used elsewhere.
     */
    String CREATE_NOTIFICATION_TBL = "CREATE TABLE notification(id INTEGER PRIMARY KEY AUTOINCREMENT,noti_id TEXT,title TEXT," +
            "message TEXT,imageurl TEXT,notification_type TEXT,link TEXT, created_at TEXT, noti_timestamp TEXT, read TEXT, sync_status TEXT )";


    /**
     * Three image columns and two signature columns are TEXT. This table is dropped and rebuilt by
     * onUpgrade, so its rows do not survive a version change.
     */
    String CREATE_COMPLAINT_MASTER_TBL="CREATE TABLE complaint_mst(id INTEGER PRIMARY KEY AUTOINCREMENT" +
            ",comp_recid TEXT,comp_id TEXT,tollfreecno TEXT," +
            "complaint_no TEXT," +
            "complaint_date TEXT,allocation_date TEXT,complaint TEXT,company TEXT,cust_name TEXT," +
            "contact TEXT,email TEXT,address1 TEXT,address2 TEXT,state TEXT," +
            "city TEXT,pin TEXT,warranty_type TEXT,category_id TEXT,prd_code TEXT," +
            "prd_name TEXT,serialno TEXT,status_up TEXT,status_down TEXT,pending_reason TEXT,charges TEXT," +
            "image TEXT," +
            "image2 TEXT," +
            "image3 TEXT," +
            "rate_for_cust TEXT," +
            "enggId TEXT,act_problem TEXT,engg_remark TEXT,engg_sign TEXT,cust_sign TEXT," +
            "zero_approval TEXT,accode TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_COMP_IMAGE_TBL="CREATE TABLE comp_image(id INTEGER PRIMARY KEY " +
            "AUTOINCREMENT,c_id TEXT,img_desc TEXT,img_string TEXT," +
            "timestamp TEXT )";

    String CREATE_SPARE_USED_TBL="CREATE TABLE spare_used(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "spare_recid TEXT,comp_id TEXT," +
            "prd_code TEXT,qty TEXT,price TEXT,timestamp TEXT,sync_status INTEGER DEFAULT 0)";

    String CREATE_PENDING_REASONS="CREATE TABLE pending_reason(id INTEGER PRIMARY KEY " +
            "AUTOINCREMENT,pending_reason TEXT,timestamp TEXT)";

    String CREATE_SERVICE_CHARGES="CREATE TABLE service_charges(id INTEGER PRIMARY KEY " +
            "AUTOINCREMENT,category_id TEXT,catname TEXT,charges TEXT,tax TEXT," +
            "timestamp TEXT)";

    String CREATE_BILL_TRAN_TBL="CREATE TABLE bill_tran(id INTEGER PRIMARY KEY " +
            "AUTOINCREMENT,comp_id TEXT,bill_id TEXT,prd_code TEXT,qty TEXT,rate TEXT," +
            "discount TEXT,gstrate TEXT,gstamt TEXT," +
            "netamt TEXT," +
            "remark TEXT)";

    String CREATE_URL_MASTER_TBL="CREATE TABLE url_master(url_name TEXT,url_value TEXT," +
            "is_active TEXT )";


    /**
     * Called by the helper only when the database file has no schema yet, inside a transaction
     * that rolls back if any statement throws.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        int version=db.getVersion();

        // The CREATE statements have no IF NOT EXISTS, so they succeed only on an empty database.
        // That is the only state in which the helper calls this method.
        db.execSQL(CREATE_BILL_MASTER_TBL);
        db.execSQL(CREATE_ORDER_MASTER_TBL);
        db.execSQL(CREATE_DEALER_ORDER_MASTER_TBL);
        db.execSQL(CREATE_USER_MST_TBL);
        db.execSQL(CREATE_ATTENDANCE_TBL);
        db.execSQL(CREATE_COMPANY_TBL);
        db.execSQL(CREATE_PRODUCT_MST_TBL);
        db.execSQL(CREATE_REQ_SPARE_TBL);
        db.execSQL(CREATE_CUSTOMER_MST_TBL);
        db.execSQL(CREATE_SEC_CUSTOMER_TBL);
        db.execSQL(CREATE_DEALER_TBL);
        db.execSQL(CREATE_VISIT_TBL);
        db.execSQL(CREATE_PURPOSE_TBL);
        db.execSQL(CREATE_FREE_VISIT_TBL);
        db.execSQL(CREATE_JOB_VISIT_TBL);
        db.execSQL(CREATE_DEALER_VISIT_TBL);
        db.execSQL(CREATE_BANK_TBL);
        db.execSQL(CREATE_BRAND_TBL);
        db.execSQL(CREATE_BRAND_BALANCE_TBL);
        db.execSQL(CREATE_STATE_TBL);
        db.execSQL(CREATE_SYNC_INFO_TBL);
        db.execSQL(CREATE_TRAVEL_TBL);
        db.execSQL(CREATE_LODGING_TBL);
        db.execSQL(CREATE_MEAL_TBL);
        db.execSQL(CREATE_LOCAL_CONVEYANCE_TBL);
        db.execSQL(CREATE_OTHER_EXPENSE_TBL);
        db.execSQL(CREATE_EXPENSE_TBL);
        db.execSQL(CREATE_USER_ACTIVITY_TBL);
        db.execSQL(CREATE_USER_SETTINGS_TBL);
        db.execSQL(CREATE_NOTIFICATION_TBL);
        db.execSQL(CREATE_COMPLAINT_MASTER_TBL);
        db.execSQL(CREATE_COMP_IMAGE_TBL);
        db.execSQL(CREATE_SPARE_USED_TBL);
        db.execSQL(CREATE_PENDING_REASONS);
        db.execSQL(CREATE_SERVICE_CHARGES);
        // The seed inserts below need service_charges and pending_reason to exist, so they must
        // stay after these CREATE statements. The service_charges seed sets only category_id,
        // charges and timestamp, leaving catname and tax NULL. Each timestamp comes from its own
        // Utill.getCurrentDateTime call inserted into the SQL literal, so the seeded rows may
        // carry slightly different times.
        db.execSQL( CREATE_URL_MASTER_TBL);

        //---insert record in service_charges---//
        db.execSQL("insert into service_charges (category_id,charges,timestamp) values ('1','210','" + Utill.getCurrentDateTime() + "')");

        //---insert records in pending reasons table---//

        db.execSQL("INSERT INTO pending_reason (pending_reason,timestamp) VALUES ('Customer Denied Duty','" + Utill.getCurrentDateTime() + "')");
        db.execSQL("INSERT INTO pending_reason (pending_reason,timestamp) VALUES ('Customer Not Available','" + Utill.getCurrentDateTime() + "')");
        db.execSQL("INSERT INTO pending_reason (pending_reason,timestamp) VALUES ('Waiting for Components','" + Utill.getCurrentDateTime() + "')");
        // On a new table with AUTOINCREMENT, the reasons get ids in insertion order. Customer
        // Denied Duty becomes 1, and Others, inserted last, becomes 4.
        db.execSQL("INSERT INTO pending_reason (pending_reason,timestamp) VALUES ('Others','" + Utill.getCurrentDateTime() + "')");

    }

    /**
     * Runs when the file's stored version is below the constructor's 7. The helper records the new
     * version once this method returns without throwing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only the target version is checked, so an upgrade from any older version runs the same
        // rebuild. Tables outside this list keep their old definitions and contents, and the
        // pending_reason and service_charges seed rows are not inserted again.
        if (newVersion == 7) {
            try {
                // Each table is dropped before its CREATE runs, because the CREATE statements lack
                // IF NOT EXISTS and would fail on an existing table. Every row in these eight
                // tables is lost.
                db.execSQL(" drop table if exists complaint_mst");
                db.execSQL(CREATE_COMPLAINT_MASTER_TBL);

                db.execSQL(" drop table if exists visit");
                db.execSQL(CREATE_VISIT_TBL);

                db.execSQL(" drop table if exists comp_image");
                db.execSQL(CREATE_COMP_IMAGE_TBL);

                db.execSQL(" drop table if exists purpose");
                // purpose comes back empty. onCreate does not seed it either, so its rows must
                // come from other code.
                db.execSQL(CREATE_PURPOSE_TBL);

                db.execSQL(" drop table if exists free_visit");
                db.execSQL(CREATE_FREE_VISIT_TBL);

                db.execSQL(" drop table if exists job_visit");
                db.execSQL(CREATE_JOB_VISIT_TBL);


                // Any stored settings are discarded here, so settings read after an upgrade fall
                // back to whatever callers use when no row is found.
                db.execSQL(" drop table if exists user_settings");
                db.execSQL(CREATE_USER_SETTINGS_TBL);

                db.execSQL(" drop table if exists expense_mst");
                db.execSQL(CREATE_EXPENSE_TBL);

            } catch (Exception e) {
                // The exception does not leave onUpgrade, so statements after the failing one are
                // skipped. The helper still commits and records version 7, so this block will not
                // run again on that device.
                Log.e("On Upgrade Exp: ", e.getMessage());
            }
        }

    }
}
