/*
 * Local SQLite store for a field-service and sales app: it reads master data into Cursors and
 * entity lists for screens, records visits, attendance, orders, receipts and expense claims,
 * replaces master tables from server lists, and flags outgoing rows once the server acknowledges
 * them. Outgoing rows are picked by a status column (sync_status=0 or sent=0, complaints at
 * sync_status=1) and handed to the caller, and updateSentRecords, usually reached through
 * saveServerResponse, then moves the acknowledged ids to a sent state. Many methods share the db
 * and cursor fields and finish with close_res, which closes both. Methods that return a Cursor
 * leave it and its database open, so the caller must close the Cursor. The expense add methods
 * write through a SQLiteDatabase supplied by the caller and never close it, so the caller can
 * group them with addExpense in one transaction.
 */
package com.lorvinor.aim.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvinor.aim.entity.AttendanceEnt;
import com.lorvinor.aim.entity.BankEnt;
import com.lorvinor.aim.entity.BrandBalanceEnt;
import com.lorvinor.aim.entity.BrandEnt;
import com.lorvinor.aim.entity.ChargesEnt;
import com.lorvinor.aim.entity.CompanyEnt;
import com.lorvinor.aim.entity.ComplaintEntity;
import com.lorvinor.aim.entity.CustomerEnt;
import com.lorvinor.aim.entity.DealerEnt;
import com.lorvinor.aim.entity.DealerOrderEnt;
import com.lorvinor.aim.entity.DealerVisitEnt;
import com.lorvinor.aim.entity.FreeVisitEnt;
import com.lorvinor.aim.entity.JobVisitEnt;
import com.lorvinor.aim.entity.ModelExpense;
import com.lorvinor.aim.entity.NotificationEnt;
import com.lorvinor.aim.entity.OrderEnt;
import com.lorvinor.aim.entity.PendingReasonEnt;
import com.lorvinor.aim.entity.ProductEnt;
import com.lorvinor.aim.entity.PurposeEnt;
import com.lorvinor.aim.entity.ReceiptVO;
import com.lorvinor.aim.entity.SecCustomerEnt;
import com.lorvinor.aim.entity.StateEnt;
import com.lorvinor.aim.entity.SyncInfoEnt;
import com.lorvinor.aim.entity.SyncResponse;
import com.lorvinor.aim.entity.URLEnt;
import com.lorvinor.aim.entity.UserEntity;
import com.lorvinor.aim.entity.UserSettingsEnt;
import com.lorvinor.aim.entity.VisitEnt;
import com.lorvinor.aim.entity.VisitEntity;
import com.lorvinor.aim.fragment.expense.TravelClaimClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every query runs on handles from getReadableDatabase or getWritableDatabase, inherited through
 * DB_Structure; the class keeps no cache of its own beyond the two shared fields below.
 */
public class DB_Manager extends DB_Structure {

    /**
     * Shared handle: methods that assign this field and then call close_res close the database
     * they opened, while methods that declare a local db leave this field and its state alone.
     */
    private SQLiteDatabase db;
    /**
     * Shared cursor slot for the list-building readers; close_res closes it, so a reader copies
     * every value out before calling close_res, and two readers on one instance must not run
     * interleaved.
     */
    private Cursor cursor;

    /**
     * Holds nothing beyond what the superclass keeps; the Context is passed straight up to
     * DB_Structure.
     */
    public DB_Manager(Context context) {
        super(context);
    }

    /**
     * Aliasing bank_id to _id gives the Cursor the _id column that Android's CursorAdapter
     * requires; the caller owns and must close the returned Cursor.
     */
    public Cursor getBankData() {
        SQLiteDatabase db = this.getWritableDatabase();
       return db.rawQuery("Select bank_id as _id,bank_name from bank;", null);
    }

    /**
     * Returns every brand row with id and name, unfiltered; the Cursor stays open for the caller
     * to close.
     */
    public Cursor getProductCategory() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("Select brand_id,brand_name from brand;", null);
    }

    /**
     * Yields the category_id of a single complaint; an unknown comp_id gives an empty Cursor
     * rather than an error.
     */
    public Cursor getProductCategory2(final String complaintId){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("Select category_id from complaint_mst where comp_id=?;", new String[]{complaintId});
    }

    /**
     * Despite the name, this reads complaint_mst by exact comp_id, returning the customer name and
     * both address lines of that complaint.
     */
    public Cursor getPartyName(final String constraint) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("Select comp_id,cust_name, address1, address2 from complaint_mst where comp_id=?", new String[]{constraint});
        return c;
    }

    /**
     * Same columns as getPartyName but taken from the visit table, so it only finds complaints
     * that already have a visit row.
     */
    public Cursor getCustomerDetails(final String constraint) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("Select comp_id,cust_name, address1, address2 from visit where comp_id=?", new String[]{constraint});
        return c;
    }


    /**
     * The constraint is wrapped in % on both sides, so any substring of cust_name matches; for
     * example "an" matches every name containing "an", and an empty constraint matches all
     * customers.
     */
    public Cursor getCustomerName(final CharSequence constraint) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("Select cust_id as _id,cust_name, add1, add2 from customer_mst where cust_name Like ?", new String[]{"%" + constraint + "%"});
        return c;
    }

    /**
     * Dealer counterpart of getCustomerName, using the same substring LIKE match and the _id alias
     * for adapters.
     */
    public Cursor getDealerName(final CharSequence constraint) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("Select dealer_id as _id,dealer_name, add1, add2 from dealer_mst where dealer_name Like ?", new String[]{"%" + constraint + "%"});
        return c;
    }

    /**
     * Counts the activity rows still waiting to be sent, the same rows getUserActivity returns;
     * the cursor is closed here before the count is returned.
     */
    public int getLocationCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM user_activity_mst where sync_status=0",null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Returns "" when user_company has no rows, otherwise the comp_name of the first row the query
     * yields.
     */
    public String getRegisteredCompanyName() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT comp_name FROM user_company", null);
        if (cursor.getCount() <= 0) {
            return "";
        } else {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("comp_name"));
        }
    }

    /**
     * Returns "" when user_mst is empty, otherwise the user_id of the first row the query yields.
     */
    public String getRegisteredUserName() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT user_id FROM user_mst", null);
        if (cursor.getCount() <= 0) {
            return "";
        } else {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("user_id"));
        }
    }

    /**
     * Unsent activity rows; after the server accepts them, updateSentRecords with
     * "user_activity_mst" deletes them by id instead of flagging them.
     */
    public Cursor getUserActivity(){
        String sql="select * from user_activity_mst where sync_status=0";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    /** Insert data without a transaction */
    public Long insertTableDataBackground(final String tableName, ContentValues convalues) {
        // Same insert as insertTableData but outside a transaction, for callers that do not need
        // one.
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        Long lastId = null;
        try {

            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so the caller sees -1 for rejected rows and null only when an exception escaped.
            lastId = writableDatabase.insert(tableName, null, convalues);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return lastId;
    }

    /**
     * Fetches the display fields of one customer by exact cust_id; the caller closes the Cursor.
     */
    public Cursor getSelectPartyName(final String accode){
        SQLiteDatabase db=getWritableDatabase();
        return db.rawQuery("select cust_name,add1,add2,city,cust_id from customer_mst where cust_id =?", new String[]{accode});
    }


    /**
     * Returns every column of the product whose prod_code matches exactly.
     */
    public Cursor getSelectedProductName(final String prdcode){
        SQLiteDatabase db=getWritableDatabase();
        return db.rawQuery("select * from product_mst where prod_code =?", new String[]{prdcode});
    }

    /**
     * Returns the dealer's name, address, city, id and accode for one dealer_id.
     */
    public Cursor getSelectDealerName(final String accode){
        SQLiteDatabase db=getWritableDatabase();
        return db.rawQuery("select dealer_name,add1,add2,city,dealer_id,accode from dealer_mst where dealer_id =?", new String[]{accode});
    }

    /**
     * Hands out at most 8 unsent job-visit rows per call, so a sync loop must call again after
     * updateSentRecords("job_visit") sets the sent batch to sync_status=1.
     */
    public Cursor getJobVisitData() {
        String sql="select * from job_visit where sync_status=0 limit 8";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    public Cursor getFreeVisitData() {
        // Only visits that have a check-out are returned, since ifnull(check_out,'')!='' drops
        // both null and empty values; null text columns come back as '' and at most 8 rows are
        // handed out per call.
        String sql="select visit_rec_no,id, visit_place, visit_purpose, ifnull(check_in,'') as check_in, ifnull(check_out," +
                "'') as check_out, ifnull(cin_location,'') as cin_location, ifnull(cout_location," +
                "'') as cout_location, place_img, remark from free_visit where sync_status=0 and ifnull(check_out," +
                "'')!='' limit 8";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }



    /**
     * Insert Data in db
     */
    public Long insertTableData(final Activity activity, final String tableName, ContentValues convalues) {
        // Wraps the single insert in a transaction; the result is the new row id, -1 if insert
        // rejected the row, or null if an exception was caught, in which case the transaction ends
        // without being marked successful.
        SQLiteDatabase db = this.getWritableDatabase();
        Long lastId = null;
        try {
            db.beginTransaction();

            lastId = db.insert(tableName, null, convalues);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            db.endTransaction();
        }
        return lastId;
    }

    /**
     * The query matches on prod_name only, by substring; prod_code is aliased to _id for adapters,
     * and prd_qty is selected twice.
     */
    public Cursor getProductName(final String brandId, final CharSequence constraint, int cid) {
        String query;
            query = "select DISTINCT product_mst.prod_code as _id, product_mst.prod_code, product_mst.prod_name, product_mst.prd_qty ,product_mst.prd_qty from product_mst where product_mst.prod_name Like ?";

        // Logs the SQL text at error level on every call.
        Log.e("***QUERY***", query);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(query,new String[]{"%" + constraint + "%"});
        return c;
    }


    /**
     * Returns every column of the product, with prod_code also exposed as _id for adapters.
     */
    public Cursor getProductName(final String prdcode) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("Select prod_code as _id,* from product_mst where prod_code = ?", new String[]{prdcode});
        return c;
    }

    /**
     * The name pattern comes from Utill.searchStringMaker and is spliced into the SQL; condition
     * is placed between prd_qty and 0, so ">" yields "prd_qty>0" and "=" yields "prd_qty=0".
     */
    public Cursor getProductName(final CharSequence constraint, final String condition) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("Select prod_code as _id,prod_name, prd_price from product_mst where prod_name Like "+ Utill.searchStringMaker(String.valueOf(constraint),"prod_name") +" and prd_qty" + condition + "0",null);
        return c;
    }


    /**
     * Spare-part usage rows not yet sent; updateSentRecords("spare_used") later sets them to 1 by
     * spare_recid.
     */
    public Cursor getSparePart() {
        String sql = "Select * from spare_used where sync_status=0";
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(sql, null);
    }

    /**
     * An empty comp_id returns all unsent requests; otherwise only those of that complaint are
     * returned, with the id bound as a parameter.
     */
    public Cursor getRequestedSparePart(String comp_id) {
        String sql;
        String[] args = null;
        // The argument must be non-null, because equals is called on it directly.
        if(comp_id.equals(""))
            sql = "Select * from req_spare where sync_status=0" ;
        else {
            sql = "Select * from req_spare where sync_status=0 and comp_id=?" ;
            args = new String[]{comp_id};
        }

        Cursor c= getReadableDatabase().rawQuery(sql, args);
        return c;
    }

    /**
     * accode is spliced unquoted into the SQL, so it must be a bare value such as a number; ""
     * comes back when no brand_balance row matches, otherwise the first row's account_balance.
     */
    public String getPartyDueBalance(final String accode ) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select brand_balance.account_balance from brand_balance where brand_balance.account_code="+accode+" ;",null);
        String res = "";
        if(c.getCount() > 0){
            c.moveToFirst();
            res = Const.getCursorIndexValues(c,"account_balance");
        }
        return res;
    }

    /**
     * Runs the same brand_balance lookup as getPartyDueBalance, keyed on account_code.
     */
    public String getDealerDueBalance(final String accode) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select brand_balance.account_balance from brand_balance where brand_balance.account_code="+accode+" ;", null);

        String res = "";
        if (c.getCount() > 0) {
            c.moveToFirst();
            res = Const.getCursorIndexValues(c, "account_balance");
        }
        return res;
    }

    /**
     * For each server response it stores any company records, rewrites the expiry date, and only
     * when that write did not return -1 marks the listed ids of tableName as sent; the returned
     * text comes from the last response processed, or "" when the list is null or empty.
     */
    public String saveServerResponse(final List<SyncResponse> syncResponses,String tableName) {
        String serverResponse="";
        if (syncResponses != null) {
            for (SyncResponse syncResponse : syncResponses) {
                String expDate=syncResponse.getExpdate();
                String errorMsg=syncResponse.getErrMsg();
                String successMsg=syncResponse.getSuccessMsg();
                String cids=syncResponse.getCompids();
                // Company records arrive packed in one string; see splitCompanyInfo for the
                // layout.
                List<CompanyEnt> companyEntList=splitCompanyInfo(cids);
                if (companyEntList.size()>0) {
                    saveCompanyInfo(companyEntList);
                }
                // updateExpiryDate returns an insert id or an update count, so -1 means only that
                // the insert into an empty user_mst failed.
                if (updateExpiryDate(expDate)!=-1) {
                    updateSentRecords(successMsg, tableName);
                }
                // A non-empty error message overrides success: e.g. errMsg "" gives "SYNC
                // SUCCESSFUL", while errMsg "bad data" is returned as is.
                if(!errorMsg.equals("")){serverResponse=errorMsg;}else{serverResponse="SYNC SUCCESSFUL";}

                // Closes the shared handle after each response; the helpers called on the next
                // pass reopen it through getWritableDatabase.
                close_res();
            }
        }
        return serverResponse;
    }

    /**
     * Claim headers not yet sent; the detail rows for each are then read per claim_id by the five
     * methods below.
     */
    public Cursor getClaimMasterData() {
        String sql="select * from expense_mst where sync_status=0 ";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    /**
     * Travel lines of one claim; claim_id links them to expense_mst.
     */
    public Cursor getTravelExpenseData(String claim_id) {
        String sql="select * from exp_travel where claim_id=?";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,new String[]{claim_id});
    }

    /**
     * Meal lines of one claim.
     */
    public Cursor getMealExpenseData(String claim_id) {
        String sql="select * from exp_meal where claim_id=?";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,new String[]{claim_id});
    }

    /**
     * Lodging lines of one claim.
     */
    public Cursor getLodgingExpenseData(String claim_id) {
        String sql="select * from exp_lodging where claim_id=?";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,new String[]{claim_id});
    }

    /**
     * Local conveyance lines of one claim.
     */
    public Cursor getLocal_ConveyanceExpenseData(String claim_id) {
        String sql="select * from exp_local_conveyance where claim_id=?";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,new String[]{claim_id});
    }

    /**
     * Other-expense lines of one claim.
     */
    public Cursor getOtherExpenseData(String claim_id) {
        String sql="select * from other_expense where claim_id=?";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,new String[]{claim_id});
    }

    /**
     * sync_status runs 0 (new), 1 (time-in sent, no time-out yet) and 2 (complete);
     * updateSentRecords moves rows along that path.
     */
    public Cursor getAttendanceData() {
        // Not yet taken: new rows, and rows whose time-in was taken before their time-out was set.
        String sql="select * from user_attendance where sync_status=0 or (sync_status=1 and ifnull(time_out,'')!='')";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    /**
     * comp_id falls back to cust_id when null, so complaint visits and customer visits both appear
     * in one column; only checked-out visits are returned, at most 8 per call, and
     * updateSentRecords("visit") flags them by visit_rec_no.
     */
    public Cursor getVisitData() {
        String sql="select visit_rec_no,id, ifnull(comp_id,cust_id) as comp_id, ifnull(check_in_time,'') as check_in_time, ifnull(check_out_time,'') as check_out_time, ifnull(check_in_location,'') as check_in_location, ifnull(check_out_location,'') as check_out_location,act_problem, engg_remark, comp_status, pending_reason, svr_no, hmr, pending_reason, observation, action_taken, cust_sign from visit where sync_status=0 and ifnull(check_out_time,'')!='' limit 8";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    /**
     * Dealer visits that have a check-out and are not yet sent, 8 per call; place_img travels with
     * each row.
     */
    public Cursor getDealerVisitData() {
        String sql="select visit_rec_no,id, dealer_id, ifnull(check_in,'') as check_in, ifnull(check_out,'') as check_out, ifnull(cin_location,'') as cin_location, ifnull(cout_location,'') as cout_location, place_img, remark from dealer_visit where sync_status=0 and ifnull(check_out,'')!='' limit 8";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    /**
     * Orders use a sent flag instead of sync_status; updateSentRecords("order_mst") sets it to 1
     * by orderno.
     */
    public Cursor getOrderData() {
        String sql="Select * from order_mst where sent=0";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    /**
     * Dealer orders follow the same sent flag, keyed by orderno.
     */
    public Cursor getDealerOrderData() {
        String sql="Select * from dealer_order_mst where sent=0";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    /**
     * Secondary customers waiting to be sent; they are flagged by rec_id once acknowledged.
     */
    public Cursor getSecondaryCustomer() {
        String sql="select * from sec_customer where sync_status=0";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    /**
     * Complaints wait for upload at sync_status=1, not 0, and only with status_up Pending or Done;
     * updateSentRecords("complaint_mst") moves them to 2, which takes them out of this set.
     */
    public Cursor getComplaintData() {
        String sql="Select id as _id, comp_id,status_up,pending_reason,rate_for_cust,act_problem,engg_remark,cust_sign from complaint_mst where sync_status=1 and status_up in ('Pending','Done')";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);

    }

    public int getComplaintDataTest() {
        String sql="Select id as _id, cust_name from complaint_mst where sync_status=1 and status_up in ('Pending','Done') order by id";
        SQLiteDatabase db=getWritableDatabase();
        Cursor c = db.rawQuery(sql, null);
        if(c.getCount() > 0){
            c.moveToFirst();
            for(int x = 0; x < c.getCount(); x++){
                System.out.print(c.getString(c.getColumnIndex("cust_name")));
                c.moveToNext();
            }

        }
        return 0;

    }

    /**
     * Counts the rows getComplaintData would return; any exception leaves the count at 0.
     */
    public int getComplaintDataCount() {
    int count=0;
        try{
        String sql="Select * from complaint_mst where sync_status=1 and status_up in ('Pending','Done')";
        SQLiteDatabase db=getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor!=null){
        count= cursor.getCount();
        }
        cursor.close();
        }catch (Exception ex){}
        return count;

    }

    /**
     * Counts every unsent visit, without the check-out filter or batch limit that getVisitData
     * uses, so it can be higher than what one upload pass sends.
     */
    public int getComplaintVISITDataCount() {
        int count=0;
        try{
            String sql="Select * from visit where sync_status=0";
            SQLiteDatabase db=getReadableDatabase();
            Cursor cursor = db.rawQuery(sql,null);
            if (cursor!=null){
                count= cursor.getCount();
            }
            cursor.close();
        }catch (Exception ex){}
        return count;

    }



    /**
     * Parses a comma-separated list of records whose fields are separated by #: id, name, then
     * optional server number, address, phone, email and tax id; "5#Main#S1,6#East" gives two
     * entries, the second with empty server number, address, phone, email and tax id.
     */
    public List<CompanyEnt> splitCompanyInfo(String cids) {
        List<CompanyEnt> companyEntList = new ArrayList<>();
        // An empty string returns an empty list, which saveServerResponse treats as nothing to
        // save.
        if (!cids.equals("")) {
            String[] cidmaster = cids.split(",");
            for (int x = 0; x < cidmaster.length; x++) {
                // Each record needs at least id and name; a record without a # has no index 1, and
                // the resulting exception propagates to the caller.
                String[] record = cidmaster[x].split("#");
                String cidno = record[0];
                String cname = record[1];
                String srvnumber="";
                // Fields past the name are optional and default to "", so older, shorter records
                // still parse.
                if(record.length>2) {
                    srvnumber = record[2];
                }

                String compadd="";
                if(record.length>3) {
                    compadd = record[3];
                }

                String compphn="";
                if(record.length>4) {
                    compphn = record[4];
                }

                String compemail="";
                if(record.length>5) {
                    compemail = record[5];
                }

                String gstn="";
                if(record.length>6) {
                    gstn = record[6];
                }
                CompanyEnt companyEnt=new CompanyEnt();
                companyEnt.setCompId(cidno);
                companyEnt.setCompName(cname);
                companyEnt.setPhone(compphn);
                companyEnt.setServerId(srvnumber);
                companyEnt.setAddress(compadd);
                companyEnt.setEmail(compemail);
                companyEnt.setGstId(gstn);
                companyEntList.add(companyEnt);
            }

        }
        return companyEntList;
    }

    /**
     * Notifications come back newest first; datetime() turns created_at into a sortable value, and
     * any error yields the rows read so far.
     */
    public ArrayList<NotificationEnt> getNotifications() {
        db = this.getReadableDatabase();
        ArrayList<NotificationEnt> notificationEntArrayList = new ArrayList<NotificationEnt>();
        try {
            String selectQuery = "select * from notification order by datetime(created_at) desc;";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    NotificationEnt notificationEnt =new NotificationEnt();
                    notificationEnt .setNotiid(Utill.getCursorIndexValues(cursor, "id") );
                    notificationEnt.setTitle(Utill.getCursorIndexValues(cursor, "title") );
                    notificationEnt.setMessage(Utill.getCursorIndexValues(cursor, "message") );
                    notificationEnt.setImageurl(Utill.getCursorIndexValues(cursor, "imageurl") );
                    notificationEnt.setLink(Utill.getCursorIndexValues(cursor, "link") );
                    notificationEnt.setCreatedat(Utill.getCursorIndexValues(cursor, "created_at") );
                    notificationEnt.setNotitype(Utill.getCursorIndexValues(cursor, "notification_type") );
                    notificationEntArrayList.add(notificationEnt);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return notificationEntArrayList;
    }

    /**
     * A non-empty date in yyyy/MM/dd form is rewritten as yyyy-MM-dd, and if parsing fails the
     * original string is stored unchanged; an empty date is stored as "".
     */
    public long updateExpiryDate(String expiryDate) {
        Long lastId = null;
        if(!expiryDate.equals("")) {
            try {
                // For example "2030/01/31" becomes "2030-01-31" through the Utill parse and format
                // calls.
                expiryDate = Utill.getDateAsString(Utill.getDateFromString(expiryDate, "yyyy/MM/dd"), "yyyy-MM-dd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ContentValues cv=new ContentValues();
        cv.put("expiry_date",expiryDate);
        try {
            db=getWritableDatabase();
            db.beginTransaction();
            // An empty user_mst gets a new row holding only expiry_date; otherwise just the row
            // with the highest user_id is updated, and the return is then the number of rows
            // changed.
            if(isUserMasterEmpty()){
             lastId=db.insert("user_mst",null,cv);
            }else{
                // The update count is cast to a long so both branches share the Long result.
                lastId=(long)db.update("user_mst",cv,"user_id=(select max(user_id) from user_mst)",null);
            }
            db.setTransactionSuccessful();;

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            db.endTransaction();
        }
        return lastId;
    }

    /**
     * Marks acknowledged rows as sent in one transaction; recno_list is comma-separated ids, and
     * an empty list returns at once without touching the database.
     */
    public void updateSentRecords(String recno_list, String tableName) {
        if(recno_list.equals("")){
            return;
        }
        String[] str= recno_list.split(",");
        String sep="";
        String question_mark="";
        // Builds one placeholder per id so the ids are bound rather than spliced: "3,7,9" gives
        // "?,?,?".
        for(int x=0;x<str.length;x++) {
            question_mark=question_mark+sep+"?";
            sep=",";
        }

        try {
            db = getWritableDatabase();
            db.beginTransaction();

            // tableName picks both the table and its key column (id, orderno, visit_rec_no,
            // claim_id, rec_id, comp_id, spare_recid or req_recid); an unlisted name commits an
            // empty transaction and changes nothing.
            if(tableName.equals("bill_mst")) {
                db.execSQL("Update bill_mst set sent=1 where id in (" + question_mark + ")", str);
            }else if(tableName.equals("order_mst")){
                db.execSQL("Update order_mst set sent=1 where orderno in (" + question_mark + ")", str);
            }else if(tableName.equals("dealer_order_mst")){
                db.execSQL("Update dealer_order_mst set sent=1 where orderno in (" + question_mark + ")", str);
            }else if(tableName.equals("visit")){
                db.execSQL("Update visit set sync_status=1 where visit_rec_no in (" + question_mark + ")", str);
            }else if(tableName.equals("job_visit")){
                db.execSQL("Update job_visit set sync_status=1 where visit_rec_no in (" + question_mark + ")", str);
            }else if(tableName.equals("free_visit")){
                // Free visits also drop their place image once sent, which frees the stored image
                // text in the local table.
                db.execSQL("Update free_visit set sync_status=1 , place_img='' where visit_rec_no in (" + question_mark + ")", str);
            }else if(tableName.equals("dealer_visit")){
                String sqlstring="Update dealer_visit set sync_status=1 where visit_rec_no in (" + question_mark + ")";
                db.execSQL(sqlstring, str);
            }else if(tableName.equals("expense_mst")){
                db.execSQL("Update expense_mst set sync_status=1 where claim_id in (" + question_mark + ")", str);
            }else if(tableName.equals("user_activity_mst")){
                // Activity rows are deleted rather than flagged, so getLocationCount falls back to
                // zero after a successful send.
                db.execSQL("Delete from user_activity_mst where id in (" + question_mark + ")", str);
            }else if(tableName.equals("user_attendance")){
                // Attendance rows are handled one by one, because the next status depends on each
                // row's current one.
                for(int k=0;k<str.length;k++){
                    String  selectQuery = "select * from user_attendance where rec_no=?";
                    Log.e("SelectQue=",""+selectQuery);
                    Cursor c = db.rawQuery(selectQuery, new String[]{str[k]});
                    if(c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        String recordno=c.getString(c.getColumnIndex("rec_no"));
                        String syncstatus=c.getString(c.getColumnIndex("sync_status"));
                        Log.e("rec=",""+recordno);
                        // A new row that was sent with its time-out already set goes straight to
                        // 2; one sent without a time-out goes to 1 so it is sent again after
                        // sign-off, e.g. status 0 with an empty time_out becomes 1.
                        if(syncstatus.equals("0")){
                            db.execSQL("Update user_attendance set sync_status=(case when ifnull(time_out,'')='' then 1 else 2 end) where rec_no=?", new Object[]{recordno});
                        }else if(syncstatus.equals("1")){
                            // A row already at 1 reaches 2 on its second acknowledgement, and rows
                            // at 2 are left as they are.
                            db.execSQL("Update user_attendance set sync_status=2 where rec_no=?", new Object[]{recordno});
                        }
                    }
                    if (c != null) c.close();
                }
            }else if(tableName.equals("sec_customer")){
                db.execSQL("Update sec_customer set sync_status=1 where rec_id in (" + question_mark + ")", str);
            }else if(tableName.equals("complaint_mst")){
                String sql="Update complaint_mst set sync_status=2 where comp_id in (" + question_mark + ")";
                db.execSQL(sql, str);
            }else if(tableName.equals("spare_used")){
                db.execSQL("Update spare_used set sync_status=1 where spare_recid in (" + question_mark + ")", str);
            }else if(tableName.equals("req_spare")){
                db.execSQL("Update req_spare set sync_status=1 where req_recid in (" + question_mark + ")", str);
            }

            db.setTransactionSuccessful();;

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * count(*) yields exactly one row, so the check is whether that count reads "0"; the cursor is
     * closed before returning.
     */
    public Boolean isUserMasterEmpty() {
        Boolean b=true;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("select count(*) as Rows from user_mst",null);
        if(c.getCount() <= 0){
            b=true;
        }else{
            c.moveToFirst();
            String ss=c.getString(c.getColumnIndex("Rows"));
            if(ss.equals("0")){
                b=true;
            }else{
                b=false;
            }
        }
        c.close();
        return b;
    }

    /**
     * With an end date the query selects an inclusive date range on the first ten characters of
     * time_in; without one it is a prefix match on the start string.
     */
    public List<AttendanceEnt> getAttendanceList(String startDateStr, String endDateStr) {
        List<AttendanceEnt> attendanceList = new ArrayList<>();
        db = this.getReadableDatabase();
        String selectQuery;
        String[] args;
        // date() accepts ISO forms such as yyyy-MM-dd, so both bounds and the stored prefix must
        // be in such a form, or the comparison yields NULL and no rows match.
        if(endDateStr != null && !endDateStr.isEmpty()){
            selectQuery = "SELECT * FROM user_attendance WHERE date(substr(time_in, 1, 10)) BETWEEN date(?) AND date(?)";
            args = new String[]{startDateStr, endDateStr};
        }else{
            // A start of "2030-01" would match every time_in beginning with that text, which makes
            // a whole month selectable this way.
            selectQuery="SELECT * FROM user_attendance WHERE time_in LIKE ?";
            args = new String[]{startDateStr + "%"};
        }
        try {
            cursor = db.rawQuery(selectQuery,args);
            if (cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                do{
                    // Fields are read by column name; the last argument is passed as 0 for every
                    // row rather than read from the table.
                    AttendanceEnt attendance=new AttendanceEnt(cursor.getString(cursor.getColumnIndex("rec_no")), cursor.getString(cursor.getColumnIndex("user_id")), cursor.getString(cursor.getColumnIndex("time_in")), cursor.getString(cursor.getColumnIndex("attendance_type")),cursor.getString(cursor.getColumnIndex("leave_reason")), cursor.getString(cursor.getColumnIndex("in_location")), cursor.getString(cursor.getColumnIndex("time_out")), cursor.getString(cursor.getColumnIndex("out_location")), 0);
                    attendanceList.add(attendance);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        close_res();
        return attendanceList;
    }

    /**
     * Only visits whose cust_id exists in customer_mst appear, because of the inner join; results
     * are newest first, and an empty check-out becomes "".
     */
    public ArrayList<VisitEnt> getVisitReportVisited(String startDateStr, String endDateStr) {
        db = this.getReadableDatabase();
        ArrayList<VisitEnt> visitList = new ArrayList<>();
        String selectQuery="SELECT a.cust_id, a.check_in_time, a.check_out_time, b.cust_name FROM visit AS a,customer_mst AS b WHERE b.cust_id=a.cust_id AND date(substr(a.check_in_time, 1, 10)) BETWEEN date(?) AND date(?) ORDER BY a.check_in_time DESC";

        try{
            cursor=db.rawQuery(selectQuery,new String[]{startDateStr, endDateStr});
            if (cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                do{
                    VisitEnt visit=new VisitEnt();
                    visit.setCustId(cursor.getString(0));
                    visit.setCheckIn(cursor.getString(1));
                    String checkOut=cursor.getString(2);
                    if(checkOut != null && !checkOut.isEmpty()){
                        visit.setCheckOut(checkOut);
                    }else{
                        visit.setCheckOut("");
                    }
                    visit.setCustName(cursor.getString(3));
                    visitList.add(visit);
                }while (cursor.moveToNext());
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        close_res();
        return visitList;
    }

    /**
     * Builds a day-by-day planned-versus-done list: for each day from the end date back to the
     * start, every customer scheduled on that weekday is listed with that day's check-in and
     * check-out, or "" when not visited.
     */
    public ArrayList<VisitEnt> getVisitReportAll(String startDateStr, String endDateStr) {
        ArrayList<VisitEnt> visitList = new ArrayList<>();
        // One is added so both ends are included: if getDatesDifference gives 2, three passes run,
        // for the end date, the day before, and the day before that.
        long dateDifference = Utill.getDatesDifference(startDateStr, endDateStr) + 1;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(Utill.convertToDateObject(endDateStr));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(calendar.getTime());
        for(int i = 0; i < dateDifference; i++) {
            db = this.getReadableDatabase();
            // The date is spliced into the SQL; a customer qualifies when visit_days contains the
            // weekday name returned by Utill.getWeekDay for that date.
            String selectQuery = "SELECT c.cust_name," +
                    "(SELECT check_in_time FROM visit WHERE cust_id=c.cust_id AND date(substr(check_in_time, 1, 10))=date('" + date + "')) as check_in, " +
                    "(SELECT check_out_time FROM visit WHERE cust_id=c.cust_id AND date(substr(check_in_time, 1, 10))=date('" + date + "')) as check_out " +
                    "FROM customer_mst as c WHERE c.visit_days " +
                    "LIKE '%" + Utill.getWeekDay(date) + "%' ORDER BY c.id DESC";
            try {
                cursor = db.rawQuery(selectQuery, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        VisitEnt visit = new VisitEnt();
                        visit.setTimeStamp(date);
                        visit.setCustName(cursor.getString(0));
                        String checkIn = cursor.getString(1), checkOut = cursor.getString(2);
                        if (checkIn != null && !checkIn.isEmpty()) {
                            visit.setCheckIn(checkIn);
                        } else {//not visited
                            visit.setCheckIn("");
                        }
                        if (checkOut != null && !checkOut.isEmpty()) {
                            visit.setCheckOut(checkOut);
                        } else {
                            visit.setCheckOut("");
                        }
                        visitList.add(visit);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            close_res();
            // Stepping back one calendar day per pass keeps the output newest first, matching the
            // visited report.
            calendar.add(Calendar.DATE, -1);
            date = sdf.format(calendar.getTime());
        }
        close_res();
        return visitList;
    }

    /**
     * Dealer version of the visited report: only visits whose dealer exists in dealer_mst, ordered
     * by check_in descending.
     */
    public ArrayList<DealerVisitEnt> getDealerVisitReportVisited(String startDateStr, String endDateStr) {
        db = this.getReadableDatabase();
        ArrayList<DealerVisitEnt> visitList = new ArrayList<>();
        String selectQuery="SELECT a.dealer_id, a.check_in, a.check_out, b.dealer_name FROM dealer_visit AS a,dealer_mst AS b WHERE b.dealer_id=a.dealer_id AND date(substr(a.check_in, 1, 10)) BETWEEN date(?) AND date(?) ORDER BY a.check_in DESC";

        try{
            cursor=db.rawQuery(selectQuery,new String[]{startDateStr, endDateStr});
            if (cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                do{
                    DealerVisitEnt visit=new DealerVisitEnt();
                    visit.setDealerId(cursor.getString(0));
                    visit.setCheckIn(cursor.getString(1));
                    String checkOut=cursor.getString(2);
                    if(checkOut != null && !checkOut.isEmpty()){
                        visit.setCheckOut(checkOut);
                    }else{
                        visit.setCheckOut("");
                    }
                    visit.setDealerName(cursor.getString(3));
                    visitList.add(visit);
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        close_res();
        return visitList;
    }

    /**
     * Day-by-day dealer list built like getVisitReportAll, stepping back from the end date one day
     * per pass.
     */
    public ArrayList<DealerVisitEnt> getDealerVisitReportAll(String startDateStr, String endDateStr) {
        ArrayList<DealerVisitEnt> visitList = new ArrayList<>();
        long dateDifference = Utill.getDatesDifference(startDateStr, endDateStr) + 1;
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(Utill.convertToDateObject(endDateStr));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(calendar.getTime());
        for(int i = 0; i < dateDifference; i++) {
            db = this.getReadableDatabase();
            // Unlike the customer version there is no visit_days filter, so every dealer is listed
            // for every day of the range.
            String selectQuery = "SELECT c.dealer_name," +
                    "(SELECT check_in FROM dealer_visit WHERE dealer_id=c.dealer_id AND date(substr(check_in, 1, 10))=date('" + date + "')) as check_in, " +
                    "(SELECT check_out FROM dealer_visit WHERE dealer_id=c.dealer_id AND date(substr(check_in, 1, 10))=date('" + date + "')) as check_out " +
                    "FROM dealer_mst as c";
            try {
                cursor = db.rawQuery(selectQuery, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        DealerVisitEnt visit = new DealerVisitEnt();
                        visit.setTimeStamp(date);
                        visit.setDealerName(cursor.getString(0));
                        String checkIn = cursor.getString(1), checkOut = cursor.getString(2);
                        if (checkIn != null && !checkIn.isEmpty()) {
                            visit.setCheckIn(checkIn);
                        } else {//not visited
                            visit.setCheckIn("");
                        }
                        if (checkOut != null && !checkOut.isEmpty()) {
                            visit.setCheckOut(checkOut);
                        } else {
                            visit.setCheckOut("");
                        }
                        visitList.add(visit);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            close_res();
            calendar.add(Calendar.DATE, -1);
            date = sdf.format(calendar.getTime());
        }
        close_res();
        return visitList;
    }

    /**
     * Stores the URL in a new user_mst row holding only that column; updateURL changes it
     * afterwards.
     */
    long saveURL(String url) {
        long returned = 0;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        returned = db.insert("user_mst", null, values);
        close_res();
        return returned;
    }

    /**
     * With no where clause every user_mst row gets the URL; the number of rows changed is
     * returned.
     */
    public long updateURL(String url) {
        long returned = 0;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("url", url);
        returned = db.update("user_mst", values, null, null);
        close_res();
        return returned;
    }

    /**
     * Writes the registration onto every existing user_mst row, then stores the companies; status
     * is 1 only when at least one user row changed and saveCompanyInfo returned a non-zero id.
     */
    public int deviceRegistration(UserEntity userEntity, List<CompanyEnt> companyEnt) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("imei", userEntity.getIMEI());
        values.put("mobile", userEntity.getMobile());
        values.put("user_id", userEntity.getUserId());
        values.put("password", userEntity.getPassword());
        values.put("expiry_date", userEntity.getExpiryDate());
        values.put("timestamp", Utill.getCurrentDateTime());
        int status = 0;
        // This is an update, not an insert, so an empty user_mst yields 0 rows changed and the
        // companies are not saved.
        long updateUser = db.update("user_mst", values, null, null);
        if (updateUser != 0) {
            if (saveCompanyInfo(companyEnt) != 0) {
                status = 1;
            }
        }
        close_res();
        return status;
    }

    /**
     * Reads the first user_mst row by column position; any exception, including a non-numeric
     * first column, returns null.
     */
    public UserEntity getUserInfo() {
        SQLiteDatabase db = this.getReadableDatabase();
        UserEntity user = null;
        try {
            String selectQuery = "SELECT  * FROM user_mst";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Relies on user_mst having the id in column 0 followed by seven text columns in
                // this order; changing the schema order shifts every value.
                user = new UserEntity(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
            }
        } catch (Exception ex) {
        }
        close_res();
        return user;
    }

    /**
     * Users whose device column has not been set yet.
     */
    public Cursor getUserDevice() {
        String sql = "Select * from user_mst where device IS NULL";
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery(sql, null);
    }

    /**
     * Returns defaultValue when the setting is absent; otherwise the first matching row's
     * settingvalue.
     */
    public String getSetting(final String settingname, final String defaultValue) {
        String res = defaultValue;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("select * from user_settings where settingname=?", new String[]{settingname});
        if(c.getCount() > 0){
            c.moveToFirst();
            res = Utill.getCursorIndexValues(c,"settingvalue");
        }
        return res;
    }

    /**
     * Clears the registration; the return is the number of rows removed.
     */
    public int deleteUserMaster() {
        db = this.getWritableDatabase();
        int status = db.delete("user_mst", null, null);
        close_res();
        return status;
    }

    /**
     * The new row has no time_out, so it stays open until signOff or autoSignOff fills it in.
     */
    public long makeAttendance(AttendanceEnt att) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("rec_no", att.getRecNo());
        values.put("user_id", att.getUserId());
        values.put("time_in", att.getTimeIn());
        values.put("attendance_type", att.getAttendanceType());
        values.put("leave_reason", att.getLeaveReason());
        values.put("in_location", att.getTimeInLocation());
        long returned = db.insert("user_attendance", null, values);
        close_res();
        return returned;
    }

    /**
     * Replaces the purpose list; an empty list keeps the existing rows and still returns 1, since
     * the loop body never runs.
     */
    public long syncPurposeTableFromServer(List<PurposeEnt> purposeEnts) {
        // The delete runs in its own call and is committed before the insert transaction begins.
        if (purposeEnts != null && purposeEnts.size() > 0) {
            deletePurposeRecords();
        }
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (PurposeEnt purposeEnt : purposeEnts) {
                ContentValues values = new ContentValues();
                values.put("purpose_desc", purposeEnt.getPurposeDesc());
                db.insert("purpose", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }

    /**
     * Inserts a complete attendance record received from the server, both time-in and time-out.
     */
    public long makeAttendanceFromServer(AttendanceEnt att) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("rec_no", att.getRecNo());
        values.put("user_id", att.getUserId());
        values.put("time_in", att.getTimeIn());
        values.put("time_out", att.getTimeOut());
        values.put("attendance_type", att.getAttendanceType());
        values.put("leave_reason", att.getLeaveReason());
        values.put("in_location", att.getTimeInLocation());
        values.put("out_location", att.getTimeOutLocation());
        long returned = db.insert("user_attendance", null, values);
        close_res();
        return returned;
    }

    /**
     * Closes a forgotten attendance: if the latest row by time_in has a null time_out, that is set
     * to the day of its time_in plus " 10:00:00 PM"; returns rows changed, or 0 when nothing was
     * open.
     */
    public long autoSignOff(String userId){
        long returned = 0;
        db = this.getWritableDatabase();
        // Picks the latest record by time_in text order.
        String selectQuery = "Select time_out,time_in,rec_no from user_attendance order by time_in desc LIMIT 1";
        cursor = db.rawQuery(selectQuery,null);
        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            // Only a null time_out counts as open; an empty string is treated as already signed
            // off.
            if(cursor.getString(0) == null) {
                ContentValues values = new ContentValues();
                // The date part comes from Utill.getOnlyDate applied to the stored time_in.
                values.put("time_out", Utill.getOnlyDate(cursor.getString(1)) + " 10:00:00 PM");
                values.put("out_location", "");
                // rec_no is spliced unquoted into the where clause, so it must be a bare value.
                returned = db.update("user_attendance", values, "rec_no=" + cursor.getString(2), null);
            }
        }
        close_res();
        return returned;
    }

    /**
     * Sets time_out to now on the most recent attendance record, stores the location, and rewrites
     * user_id; returns rows changed.
     */
    public long signOff(String userId, String lat_long) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("time_out", Utill.getCurrentDateTime());
        values.put("out_location", lat_long);
        // Every row whose time_in equals the latest one is updated, so rows sharing that time_in
        // all get the same time-out.
        long returned = db.update("user_attendance", values, "time_in = (SELECT time_in FROM user_attendance ORDER BY time_in DESC LIMIT 1)", null);
        close_res();
        return returned;
    }

    /**
     * Returns the row with the largest time_in, an empty AttendanceEnt when the table is empty, or
     * null if reading failed.
     */
    public AttendanceEnt getAttendance() {
        AttendanceEnt attendance = null;
        db = this.getReadableDatabase();
        try {
            // MAX on text time_in compares the strings character by character.
            String selectQuery = "SELECT * FROM user_attendance WHERE time_in = (SELECT MAX(time_in) FROM user_attendance)";
            System.out.println("QUERY===========" + selectQuery);
            cursor = db.rawQuery(selectQuery, null);
            System.out.println("COUNT================" + cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Nine columns are read by position; if the ninth is null or not numeric, parseInt
                // throws, the catch logs it, and null is returned instead of an empty entity.
                attendance = new AttendanceEnt(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        Integer.parseInt(cursor.getString(8)));
            } else {
                // An empty entity instead of null tells callers there is no attendance at all.
                attendance = new AttendanceEnt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return attendance;
    }

    /**
     * Same result shape as getAttendance, but the latest row is picked with ORDER BY on time_in.
     */
    public AttendanceEnt getLastAttendance() {
        AttendanceEnt attendance = null;
        db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT * FROM user_attendance ORDER BY time_in DESC";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                attendance = new AttendanceEnt(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        Integer.parseInt(cursor.getString(8)));
            } else {
                attendance = new AttendanceEnt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return attendance;
    }

    /**
     * Replaces user_company with the given list and returns the id of the last insert; an empty
     * list returns 0 and leaves the table untouched.
     */
    long saveCompanyInfo(List<CompanyEnt> compList) {
        long status = 0;
        for (CompanyEnt company : compList) {
            ContentValues values = new ContentValues();
            values.put("comp_id", company.getCompId());
            values.put("comp_name", company.getCompName());
            values.put("server_no", company.getServerId());
            values.put("address", company.getAddress());
            values.put("phone", company.getPhone());
            values.put("email", company.getEmail());
            values.put("gst_no", company.getGstId());
            try {
                db = this.getWritableDatabase();
                // The reference comparison with the first element empties the table once, just
                // before the first insert.
                if (company == compList.get(0)) db.delete("user_company", null, null);
                // status carries only the last row's id, so earlier failed inserts do not show in
                // the result.
                status = db.insert("user_company", null, values);
            } catch (Exception e) {
                Log.e("**Saving Company Info**", e.getMessage());
            }
            // The handle is closed after each record and reopened by getWritableDatabase on the
            // next pass.
            close_res();
        }
        return status;
    }

    /**
     * With no where clause every user_company row is overwritten with these values; comp_id is
     * left as it was.
     */
    public int updateCompanyInfo(CompanyEnt entity) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("comp_name", entity.getCompName());
        values.put("address", entity.getAddress());
        values.put("phone", entity.getPhone());
        values.put("email", entity.getEmail());
        values.put("server_no", entity.getServerId());
        values.put("gst_no", entity.getGstId());
        // The number of rows changed is returned, 0 when the table is empty.
        int status = db.update("user_company", values, null, null);
        close_res();
        return status;
    }

    /**
     * Column 0 is read as an int, followed by seven text columns in schema order.
     */
    List<CompanyEnt> getAllCompanyInfo() {
        List<CompanyEnt> companyInfo = new ArrayList<CompanyEnt>();
        db = this.getReadableDatabase();
        try {
            // Select All Query
            String selectQuery = "SELECT  * FROM user_company";
            cursor = db.rawQuery(selectQuery, null);
            // only the first row is read
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                companyInfo.add(new CompanyEnt(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return companyInfo;
    }

    /**
     * Returns null when no company has this comp_id or when reading fails.
     */
    CompanyEnt getSingleCompanyInfo(String compId) {
        CompanyEnt company = null;
        db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT  * FROM user_company WHERE comp_id=?";
            cursor = db.rawQuery(selectQuery, new String[]{compId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                company = new CompanyEnt(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return company;
    }

    /**
     * Appends customers without clearing the table first, so running it twice duplicates rows
     * unless the schema rejects them.
     */
    public void addCustomers(List<CustomerEnt> customerList) {
        db = this.getWritableDatabase();
        for (CustomerEnt customer : customerList) {
            ContentValues values = new ContentValues();
            values.put("cust_id", customer.getCustomerId());
            values.put("cust_name", customer.getCustomerName());
            values.put("add1", customer.getAddress1());
            values.put("add2", customer.getAddress2());
            values.put("city", customer.getCity());
            values.put("mobile", customer.getMobile());
            values.put("portal_code", customer.getPartyCode());
            // This path also stores account_code, which syncCustomerTableFromServer does not
            // write.
            values.put("account_code", customer.getAcccountCode());
            values.put("visit_days", customer.getVisitDays());
            db.insert("customer_mst", null, values);
        }
        close_res();
    }

    /**
     * url_value serves as the _id column, so the Cursor can back an adapter; the caller closes it.
     */
    public Cursor getURLData() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("Select url_value as _id,url_name from url_master;", null);
    }

    /**
     * Today's route: customers whose visit_days text contains the current weekday from
     * Utill.getCurrentWeekDay, read by column position.
     */
    public List<CustomerEnt> getCustomersList() {
        List<CustomerEnt> customerList = new ArrayList<CustomerEnt>();
        db = this.getReadableDatabase();
        try {
            // The weekday is spliced into a LIKE pattern, so it matches anywhere in visit_days.
            String selectQuery = "SELECT  * FROM customer_mst WHERE visit_days LIKE '%" + Utill.getCurrentWeekDay() + "%'";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // An int id in column 0 followed by nine text columns in schema order.
                    CustomerEnt customer = new CustomerEnt(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
                    customerList.add(customer);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return customerList;
    }

    /**
     * Inserts each secondary customer with a fresh timestamp; returns the last insert's id, or 0
     * for an empty list.
     */
    public long addSecondaryCustomer(ArrayList<SecCustomerEnt> customerList) {
        long status=0;
        db = this.getWritableDatabase();
        for (SecCustomerEnt customer : customerList) {
            ContentValues values = new ContentValues();
            values.put("rec_id", customer.getRecId());
            values.put("cust_name", customer.getDealerName());
            values.put("contact_person", customer.getContactPerson());
            values.put("mobile", customer.getMobile());
            values.put("email", customer.getEmail());
            values.put("add1", customer.getAddress1());
            values.put("add2", customer.getAddress2());
            values.put("add3", customer.getAddress3());
            values.put("city", customer.getCity());
            values.put("district", customer.getDistrict());
            values.put("state", customer.getState());
            values.put("pincode", customer.getPincode());
            values.put("timestamp", Utill.getCurrentDateTime());
            status = db.insert("sec_customer", null, values);
        }
        close_res();
        return status;
    }

    /**
     * Reads customer_mst, not sec_customer, with the same weekday filter as getCustomersList, so
     * both return the same rows.
     */
    public List<CustomerEnt> getSecondaryCustomerList() {
        List<CustomerEnt> customerList = new ArrayList<CustomerEnt>();
        db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT  * FROM customer_mst WHERE visit_days LIKE '%" + Utill.getCurrentWeekDay() + "%'";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    CustomerEnt customer = new CustomerEnt(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
                    customerList.add(customer);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return customerList;
    }

    /**
     * Starts a customer visit; check_out_time stays unset until doCheckOut updates the row by
     * visit_rec_no.
     */
    public long doCheckIn(VisitEnt visit) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("visit_rec_no",visit.getVisit_rec_no());
        values.put("cust_id", visit.getCustId());
        values.put("check_in_time", visit.getCheckIn());
        values.put("check_in_location", visit.getcInLocation());
        long status = db.insert("visit", null, values);
        close_res();
        return status;
    }

    /**
     * Starts a free visit at a named place with the check-in image; check-out details are added
     * later by doFreeVisitCheckOut.
     */
    public long doFreeCheckIn(FreeVisitEnt visit) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("visit_rec_no",visit.getVisit_rec_no());
        values.put("visit_place", visit.getPlace());
        values.put("check_in", visit.getCheckIn());
        values.put("cin_location", visit.getcInLocation());
        values.put("cin_city", visit.getcInCity());
        values.put("place_img", visit.getcInPlaceImage());
        long status = db.insert("free_visit", null, values);
        close_res();
        return status;
    }

    /**
     * A null visit returns -1 without opening the database.
     */
    public long doJobVisitFromServer(JobVisitEnt visit) {
        long status=(-1L);
        if(visit==null){return status;}
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("visit_rec_no", visit.getVisit_rec_no());
        values.put("time_of_tran", visit.getTime_of_tran());
        values.put("visit_flag", visit.getVisit_flag());
        values.put("clocation", visit.getcLocation());
        // Rows from the server are stored as already synced, so getJobVisitData never sends them
        // back.
        values.put("sync_status", 1);
        status = db.insert("job_visit", null, values);
        close_res();
        return status;
    }

    /**
     * Local job-visit events are stored with the default sync_status, which getJobVisitData picks
     * up when it is 0.
     */
    public long doJobVisit(JobVisitEnt visit) {
        long status=(-1L);
        if(visit==null){return status;}
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("visit_rec_no", visit.getVisit_rec_no());
        values.put("time_of_tran", visit.getTime_of_tran());
        values.put("visit_flag", visit.getVisit_flag());
        values.put("clocation", visit.getcLocation());
        status = db.insert("job_visit", null, values);
        close_res();
        return status;
    }

    /**
     * Completes a free visit by visit_rec_no with check-out time, place, remark and purpose;
     * returns rows changed, 0 if the record number is unknown.
     */
    public int doFreeVisitCheckOut(FreeVisitEnt visit) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("visit_rec_no",visit.getVisit_rec_no());
        values.put("check_out", visit.getCheckOut());
        values.put("cout_location", visit.getcOutLocation());
        values.put("cout_city", visit.getcOutCity());
        values.put("remark", visit.getRemark());
        values.put("visit_purpose", visit.getPurpose());
        // visit_rec_no is also rewritten with its own value, which leaves it unchanged.
        int status = db.update("free_visit", values, "visit_rec_no=?", new String[]{visit.getVisit_rec_no()});
        close_res();
        return status;
    }

    /**
     * Completes a customer visit by visit_rec_no; once check_out_time is non-empty the row becomes
     * eligible for getVisitData.
     */
    public int doCheckOut(VisitEnt visit) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("visit_rec_no",visit.getVisit_rec_no());
        values.put("check_out_time", visit.getCheckOut());
        values.put("check_out_location", visit.getcOutLocation());
        int status = db.update("visit", values, "visit_rec_no=?", new String[]{visit.getVisit_rec_no()});
        close_res();
        return status;
    }

    /**
     * Closes the open visit of a complaint with the caller's values, then copies comp_status into
     * complaint_mst.status_up.
     */
    public int doJobCheckOut(String compId, ContentValues values) {
        db = this.getWritableDatabase();
        // Only a visit whose check_out_time is exactly '' counts as open; a null check-out does
        // not match this filter.
        int status = db.update("visit", values, "comp_id=? and check_out_time=''", new String[]{compId});
        // The complaint's status changes only when a visit row was actually closed; values must
        // carry comp_status, otherwise status_up is set to null.
        if (status > 0) {
            ContentValues cv = new ContentValues();
            cv.put("status_up", values.getAsString("comp_status"));
            db.update("complaint_mst", cv, "comp_id=?", new String[]{compId});
        }
        close_res();
        return status;
    }

    /**
     * Receipts not yet sent; updateSentRecords("bill_mst") marks them by id.
     */
    public Cursor getReceiptData() {
        String sql="Select * from bill_mst where sent=0";
        SQLiteDatabase db=getReadableDatabase();
        return db.rawQuery(sql,null);
    }

    /**
     * Reads every visit by column position; if building one entity fails, the previous entity
     * (null at first) is added in its place.
     */
    public List<VisitEnt> getVisitRecords() {
        List<VisitEnt> visitRecords = new ArrayList<VisitEnt>();
        VisitEnt customer = null;
        db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT  * FROM visit";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    try {
                        customer = new VisitEnt(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
                    } catch (Exception e) {
                        Log.e("**** SQLITE EXCEPTION: ", e.getMessage());
                    }
                    visitRecords.add(customer);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return visitRecords;
    }

    /**
     * Latest job-visit event by id; null when the table is empty.
     */
    public JobVisitEnt getLastJobVisitStatus() {
        db = this.getReadableDatabase();
        JobVisitEnt jobVisitEnt=null;
        try{
            String selectQuery="select * from job_visit order by id desc limit 1";
            cursor=db.rawQuery(selectQuery,null);
            if (cursor!=null && cursor.getCount()>0){
                cursor.moveToFirst();
                jobVisitEnt=new JobVisitEnt();
                jobVisitEnt.setVisit_rec_no(Utill.getCursorIndexValues(cursor,"visit_rec_no") );
                jobVisitEnt.setTime_of_tran(Utill.getCursorIndexValues(cursor,"time_of_tran") );
                jobVisitEnt.setVisit_flag(Utill.getCursorIndexValues(cursor,"visit_flag") );
                jobVisitEnt.setcLocation(Utill.getCursorIndexValues(cursor,"clocation") );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        close_res();
        return  jobVisitEnt;
    }

    /**
     * Returns six strings for the latest customer visit: [0] "1" if one exists else "0", [1]
     * check-out, [2] cust_id, [3] customer name, [4] check-in, [5] visit_rec_no; the argument
     * takes no part in the query.
     */
    public String[] getCheckOutStatus(String customerId) {
        db = this.getReadableDatabase();
        String[] visit = new String[6];
        visit[0] = "0";
        try {
            // nullif turns an empty check-out into null, so callers can test visit[1] == null for
            // an open visit; the join skips visits whose customer is gone.
            String selectQuery = "SELECT v.visit_rec_no,v.cust_id, nullif(v.check_out_time,'') as check_out, v.check_in_time as check_in, c.cust_name FROM visit as v, customer_mst as c WHERE c.cust_id=v.cust_id order by v.id desc limit 1";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                visit[0] = "1";
                visit[1] = cursor.getString(cursor.getColumnIndex("check_out"));
                visit[2] = cursor.getString(cursor.getColumnIndex("cust_id"));
                visit[3] = cursor.getString(cursor.getColumnIndex("cust_name"));
                visit[4] = cursor.getString(cursor.getColumnIndex("check_in"));
                visit[5]= cursor.getString(cursor.getColumnIndex("visit_rec_no"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return visit;
    }

    /**
     * Latest free visit: [0] found flag, [1] check-out, [2] place, [3] check-in, [4] visit_rec_no,
     * [5] check-in location.
     */
    public String[] getFreeCheckOutStatus() {
        db = this.getReadableDatabase();
        String[] visit = new String[6];
        visit[0] = "0";
        try {
            // check_out is returned as stored, so an open visit may show null or "".
            String selectQuery = "SELECT v.visit_rec_no, v.cin_location, v.visit_place, v.check_out, v.check_in FROM free_visit as v order by v.id desc limit 1";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                visit[0] = "1";
                visit[1] = cursor.getString(cursor.getColumnIndex("check_out"));
                visit[2] = cursor.getString(cursor.getColumnIndex("visit_place"));
                visit[3] = cursor.getString(cursor.getColumnIndex("check_in"));
                visit[4]= cursor.getString(cursor.getColumnIndex("visit_rec_no"));
                visit[5]= cursor.getString(cursor.getColumnIndex("cin_location"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return visit;
    }

    /**
     * All images of a complaint with their descriptions; the caller closes the Cursor.
     */
    public Cursor getBase64Image(String comp_id) {
        db = this.getReadableDatabase();
        String selectQuery = "SELECT img_string,img_desc FROM comp_image WHERE c_id=?;";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{comp_id});
        return cursor;
    }

    /**
     * Returns "" when no image matches both the description and the complaint id.
     */
    public String getBase64Image(String comp_id,String photo_desc) {
        db = this.getReadableDatabase();
        String res="";
        try {
            String selectQuery = "SELECT img_string FROM comp_image WHERE img_desc=? and c_id=?;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{photo_desc, comp_id});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                res=Utill.getCursorString(cursor,"img_string");
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }

    /**
     * True when the customer has any visit whose check_in_time starts with today's date as SQLite
     * computes it.
     */
    public boolean getCustomerVisitStatus(String customerId) {
        db=this.getReadableDatabase();
        boolean status=false;
        try{
            // date('now') is SQLite's current date in UTC; customerId is spliced unquoted, so it
            // must be a bare value.
            String selectQuery="SELECT check_in_time FROM visit WHERE date(substr(check_in_time, 1, 10))=date('now') AND cust_id="+customerId;
            cursor=db.rawQuery(selectQuery,null);
            if(cursor!=null&&cursor.getCount()>0){
                status=true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        close_res();
        return status;
    }


    /**
     * Lists every customer with any visit times from today; the left join keeps unvisited
     * customers, whose times come back as "", and a customer visited twice today appears twice.
     */
    public List<VisitEnt> getTodaysVisitCustomers(String custNameChar) {
        db = this.getReadableDatabase();
        List<VisitEnt> visitList = new ArrayList<>();
        try {
            // The date condition sits in the join, not in a where clause, so it limits only which
            // visits attach and never drops a customer.
            String selectQuery = "Select c.cust_id,c.cust_name,visit.check_in_time,visit.check_out_time,c.mobile from customer_mst c left join visit on c.cust_id=visit.cust_id and ((substr(visit.check_in_time, 1, 10))=date('now'))";
            String[] args = null;

            // A null filter lists everyone; otherwise customers are narrowed by a bound substring
            // match on the name.
            if (custNameChar!=null){
                selectQuery=selectQuery+" WHERE c.cust_name LIKE ?";
                args=new String[]{"%"+custNameChar+"%"};
            }
            cursor = db.rawQuery(selectQuery, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    VisitEnt visit = new VisitEnt();
                    visit.setCustId(cursor.getString(0));
                    visit.setCustName(cursor.getString(1));
                    if (cursor.getString(2) == null) {
                        visit.setCheckIn("");
                    } else {
                        visit.setCheckIn(cursor.getString(2));
                    }
                    if (cursor.getString(3) == null) {
                        visit.setCheckOut("");
                    } else {
                        visit.setCheckOut(cursor.getString(3));
                    }
                    if (cursor.getString(cursor.getColumnIndex("mobile")) == null) {
                        visit.setCustMobile("");
                    } else {
                        visit.setCustMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                    }
                    visitList.add(visit);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return visitList;
    }

    /**
     * Clears the purpose list and returns how many rows went.
     */
    public int deletePurposeRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("purpose", null, null);
        close_res();
        return status;
    }

    /**
     * Removes every visit row, sent or not, and returns the count.
     */
    public int deleteVisitRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("visit", null, null);
        close_res();
        return status;
    }

    /**
     * Starts a dealer visit with place and image; doDealerCheckOut completes it by visit_rec_no.
     */
    public long doDealerCheckIn(DealerVisitEnt visit) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("visit_rec_no", visit.getVisit_rec_no());
        values.put("dealer_id", visit.getDealerId());
        values.put("check_in", visit.getCheckIn());
        values.put("cin_location", visit.getcInLocation());
        values.put("cin_city", visit.getcInCity());
        values.put("place_img", visit.getcInPlaceImage());
        long status = db.insert("dealer_visit", null, values);
        close_res();
        return status;
    }

    /**
     * Completes a dealer visit by visit_rec_no; rows changed are returned, 0 for an unknown
     * number.
     */
    public int doDealerCheckOut(DealerVisitEnt dealerVisit) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("visit_rec_no", dealerVisit.getVisit_rec_no());
        values.put("check_out", dealerVisit.getCheckOut());
        values.put("cout_location", dealerVisit.getcOutLocation());
        values.put("cout_city", dealerVisit.getcOutCity());
        values.put("remark", dealerVisit.getRemark());
        int status = db.update("dealer_visit", values, "visit_rec_no=?", new String[]{dealerVisit.getVisit_rec_no()});
        close_res();
        return status;
    }

    /**
     * Reads every dealer visit by column position, with the same substitution of the previous
     * entity on a failed row as getVisitRecords.
     */
    public List<DealerVisitEnt> getDealerVisitRecords() {
        List<DealerVisitEnt> visitRecords = new ArrayList<DealerVisitEnt>();
        DealerVisitEnt dealer = null;
        db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT  * FROM dealer_visit";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    try {
                        dealer = new DealerVisitEnt(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9));
                    } catch (Exception e) {
                        Log.e("**** SQLITE EXCEPTION: ", e.getMessage());
                    }
                    visitRecords.add(dealer);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return visitRecords;
    }

    /**
     * Same six-slot layout as getCheckOutStatus, for dealers; the argument takes no part in the
     * query.
     */
    public String[] getDealerCheckOutStatus(String dealerId) {
        db = this.getReadableDatabase();
        String[] visit = new String[6];
        visit[0] = "0";
        try {
            // Unlike the customer version, check_out is not passed through nullif, so an open
            // visit may give "" instead of null.
            String selectQuery = "SELECT v.visit_rec_no,v.dealer_id, v.check_out, v.check_in, d.dealer_name FROM dealer_visit as v, dealer_mst as d WHERE d.dealer_id=v.dealer_id order by v.id desc limit 1";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                visit[0] = "1";
                visit[1] = cursor.getString(cursor.getColumnIndex("check_out"));
                visit[2] = cursor.getString(cursor.getColumnIndex("dealer_id"));
                visit[3] = cursor.getString(cursor.getColumnIndex("dealer_name"));
                visit[4] = cursor.getString(cursor.getColumnIndex("check_in"));
                visit[5]= cursor.getString(cursor.getColumnIndex("visit_rec_no"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return visit;
    }

    /**
     * True if this dealer has a check-in dated today by SQLite's UTC date; dealerId is spliced
     * unquoted.
     */
    public boolean getDealerVisitStatus(String dealerId) {
        db=this.getReadableDatabase();
        boolean status=false;
        try{
            String selectQuery="SELECT check_in FROM dealer_visit WHERE date(substr(check_in, 1, 10))=date('now') AND dealer_id="+dealerId;
            cursor=db.rawQuery(selectQuery,null);
            if(cursor!=null&&cursor.getCount()>0){
                status=true;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        close_res();
        return status;
    }

    /**
     * Dealer version of getTodaysVisitCustomers: every dealer with today's visit times, "" when
     * absent, optionally filtered by name.
     */
    public List<DealerVisitEnt> getTodaysVisitDealers(String dealerNameChar) {
        db = this.getReadableDatabase();
        List<DealerVisitEnt> visitList = new ArrayList<>();
        try {
            String selectQuery = "Select d.dealer_id,d.dealer_name,dealer_visit.check_in,dealer_visit.check_out,d.mobile from dealer_mst d left join dealer_visit on d.dealer_id=dealer_visit.dealer_id and ((substr(dealer_visit.check_in, 1, 10))=date('now'))";
            Log.e("Select",""+selectQuery);
            String[] args = null;

            if (dealerNameChar!=null){
                selectQuery=selectQuery+" Where d.dealer_name LIKE ?";
                args=new String[]{"%"+dealerNameChar+"%"};
            }
            cursor = db.rawQuery(selectQuery, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DealerVisitEnt visit = new DealerVisitEnt();
                    visit.setDealerId(cursor.getString(0));
                    visit.setDealerName(cursor.getString(1));
                    if (cursor.getString(2) == null) {
                        visit.setCheckIn("");
                    } else {
                        visit.setCheckIn(cursor.getString(2));
                    }
                    if (cursor.getString(3) == null) {
                        visit.setCheckOut("");
                    } else {
                        visit.setCheckOut(cursor.getString(3));
                    }
                    if (cursor.getString(cursor.getColumnIndex("mobile")) == null) {
                        visit.setDealerMobile("");
                    } else {
                        visit.setDealerMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                    }
                    visitList.add(visit);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return visitList;
    }

    /**
     * Removes every dealer visit row and returns the count.
     */
    public int deleteDealerVisitRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("dealer_visit", null, null);
        close_res();
        return status;
    }

    /**
     * Replaces customer_mst with the server list and returns 1 once the inserts commit; an empty
     * list still empties the table.
     */
    public long syncCustomerTableFromServer(List<CustomerEnt> custList) {
        // The delete commits on its own before the transaction starts, so an exception during the
        // inserts leaves the table empty rather than restoring the old rows.
        deleteCustomerRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (CustomerEnt customer : custList) {
                ContentValues values = new ContentValues();
                values.put("cust_id", customer.getCustomerId());
                values.put("cust_name", customer.getCustomerName());
                values.put("add1", customer.getAddress1());
                values.put("add2", customer.getAddress2());
                values.put("city", customer.getCity());
                values.put("mobile", customer.getMobile());
                // The sync path stores portal_code from getPortalCode and leaves account_code
                // unset.
                values.put("portal_code", customer.getPortalCode());
                values.put("visit_days", customer.getVisitDays());
                db.insert("customer_mst", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }

    public int deleteCustomerRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("customer_mst", null, null);
        close_res();
        return status;
    }

    public long syncProductTableFromServer(List<ProductEnt> custList) {
        // No list (the server could not be reached) keeps the old rows and reports a failure.
        if (custList.isEmpty()) return 0;
        // Reached only with a non-empty list, so the table is never left empty by a failed
        // download.
        deleteProductRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (ProductEnt product : custList) {
                ContentValues values = new ContentValues();
                values.put("prod_name", product.getProductName());
                values.put("prod_code", product.getProductCode());
                values.put("comp_id", product.getCompRecId());
                values.put("prd_qty", product.getQty());
                values.put("prd_price", product.getPrice());
                values.put("timestamp", Utill.getCurrentDateTime());
                db.insert("product_mst", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }

    /**
     * Clears product_mst and returns the number of rows removed.
     */
    public int deleteProductRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("product_mst", null, null);
        close_res();
        return status;
    }

    /**
     * Replaces dealer_mst in one insert transaction after an unconditional delete, logging the
     * incoming size first.
     */
    public long syncDealerTableFromServer(List<DealerEnt> dealerList) {
        deleteDealerRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        Log.e("*********************", "Size: " + dealerList.size());
        long status;
        try {
            for (DealerEnt dealer : dealerList) {
                ContentValues values = new ContentValues();
                values.put("dealer_id", dealer.getDealerId());
                values.put("dealer_code", dealer.getDealerCode());
                values.put("dealer_name", dealer.getDealerName());
                values.put("accode", dealer.getAccountCode());
                values.put("contact_person", dealer.getContact());
                values.put("mobile", dealer.getMobile());
                values.put("add1", dealer.getAddress1());
                values.put("add2", dealer.getAddress2());
                values.put("city", dealer.getCity());
                values.put("district", dealer.getDistrict());
                values.put("state", dealer.getState());
                values.put("pincode", dealer.getPincode());
                values.put("compids", dealer.getCompId());
                values.put("timestamp", Utill.getCurrentDateTime());
                db.insert("dealer_mst", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }

    public int deleteDealerRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("dealer_mst", null, null);
        close_res();
        return status;
    }

    /**
     * Replaces the bank list; an empty list leaves the table empty and still returns 1.
     */
    public long syncBankTableFromServer(List<BankEnt> custList) {
        deleteBankRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (BankEnt bank : custList) {
                ContentValues values = new ContentValues();
                values.put("bank_id", bank.getBankId());
                values.put("bank_name", bank.getBankName());
                values.put("timestamp", Utill.getCurrentDateTime());
                db.insert("bank", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }


    public int deleteBankRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("bank", null, null);
        close_res();
        return status;
    }

    /**
     * Returns 0 without touching the table when the server list is empty, otherwise replaces
     * pending_reason and returns 1.
     */
    public long syncPendingReasonTableFromServer(List<PendingReasonEnt> pendingList) {
        if (pendingList.isEmpty()) return 0;
        deletePendingReasonsRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (PendingReasonEnt pendingEnt : pendingList) {
                ContentValues values = new ContentValues();
                values.put("pending_reason", pendingEnt.getReason());
                values.put("timestamp", Utill.getCurrentDateTime());
                db.insert("pending_reason", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }

    public int deletePendingReasonsRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("pending_reason", null, null);
        close_res();
        return status;
    }

    /**
     * The first entry is a prompt for a spinner, added only when reasons exist, so an empty table
     * gives an empty list, not a lone prompt.
     */
    public ArrayList<String> getAllPendingReasons() {
        ArrayList<String> pendingInfo = new ArrayList<String>();
        db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT pending_reason FROM pending_reason";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                pendingInfo.add("Select Pending Reason");
                do {
                    pendingInfo.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return pendingInfo;
    }

    /**
     * Replaces service_charges only when the list is non-empty; getServiceCharge later reads from
     * these rows.
     */
    public long syncServiceChargesTableFromServer(List<ChargesEnt> chargesList) {
        if (chargesList.isEmpty()) return 0;
        deleteChargesRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (ChargesEnt chargesEnt : chargesList) {
                ContentValues values = new ContentValues();
                values.put("category_id", chargesEnt.getCatId());
                values.put("catname", chargesEnt.getCatname());
                values.put("charges", chargesEnt.getCharges());
                values.put("tax", chargesEnt.getTax());
                values.put("timestamp", Utill.getCurrentDateTime());
                db.insert("service_charges", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }

    public int deleteChargesRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("service_charges", null, null);
        close_res();
        return status;
    }

    /**
     * Replaces the brand list without an empty-list guard.
     */
    public long syncBrandTableFromServer(List<BrandEnt> custList) {
        deleteBrandRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (BrandEnt brand : custList) {
                ContentValues values = new ContentValues();
                values.put("brand_id", brand.getBrandId());
                values.put("brand_name", brand.getBrandName());
                values.put("timestamp", Utill.getCurrentDateTime());
                db.insert("brand", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }


    public int deleteBrandRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("brand", null, null);
        close_res();
        return status;
    }

    /**
     * Replaces brand_balance, which the due-balance lookups read by account_code.
     */
    public long syncBrandBalanceTableFromServer(List<BrandBalanceEnt> brandBalanceList) {
        deleteBrandBalanceRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (BrandBalanceEnt brandBalance : brandBalanceList) {
                ContentValues values = new ContentValues();
                values.put("brand_id", brandBalance.getBrandId());
                values.put("account_code", brandBalance.getAcCode());
                values.put("balance", brandBalance.getBalance());
                values.put("account_balance", brandBalance.getAcBalance());
                values.put("cr_limit", brandBalance.getCrLimit());
                values.put("cr_days", brandBalance.getCrDays());
                values.put("comp_id", brandBalance.getCompId());
                db.insert("brand_balance", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }


    public int deleteBrandBalanceRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("brand_balance", null, null);
        close_res();
        return status;
    }

    /**
     * Replaces the state list used by getAllStates.
     */
    public long syncStateTableFromServer(List<StateEnt> stateList) {
        deleteStateRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (StateEnt brand : stateList) {
                ContentValues values = new ContentValues();
                values.put("state_name", brand.getStateName());
                values.put("timestamp", Utill.getCurrentDateTime());
                db.insert("states", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }

    /**
     * Replaces user_settings, which getSetting reads by name.
     */
    public long syncUserSettingsTableFromServer(List<UserSettingsEnt> userSettingsEnts) {
        deleteSettingRecords();
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (UserSettingsEnt userSettingsEnt : userSettingsEnts) {
                ContentValues values = new ContentValues();
                values.put("settingname", userSettingsEnt.getSettingName());
                values.put("settingvalue", userSettingsEnt.getSettingValue());
                db.insert("user_settings", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }

    public int deleteSettingRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("user_settings", null, null);
        close_res();
        return status;
    }


    public int deleteStateRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("states", null, null);
        close_res();
        return status;
    }

    /**
     * Like getAllPendingReasons, the prompt entry is added only when rows exist.
     */
    public ArrayList<String> getAllPurpose() {
        ArrayList<String> stateInfo = new ArrayList<String>();
        db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT purpose_desc FROM purpose";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                stateInfo.add("--SELECT PURPOSE--");
                do {
                    stateInfo.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return stateInfo;
    }

    /**
     * States are listed after a prompt entry, which is added only when the table has rows.
     */
    public ArrayList<String> getAllStates() {
        ArrayList<String> stateInfo = new ArrayList<String>();
        db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT state_name FROM states";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                stateInfo.add("--SELECT STATE--");
                do {
                    stateInfo.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return stateInfo;
    }

    /**
     * Writes one sync record per table name: an update when the name is known, else an insert; the
     * return is the update count, and 0 on the insert path.
     */
    public long saveSyncInfo(SyncInfoEnt syncInfoEnt) {
        // getSyncInfo closes the shared handle, so a fresh writable handle is taken on the next
        // line.
        Map<String, SyncInfoEnt> syncInfo = getSyncInfo();
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        long status = 0;
        values.put("table_name", syncInfoEnt.getTableName());
        values.put("sync_status", syncInfoEnt.getSyncStatus());
        values.put("timestamp", syncInfoEnt.getTimeStamp());
        // A null map means sync_info is empty, which leads to the insert branch.
        if (syncInfo != null && syncInfo.get(syncInfoEnt.getTableName()) != null) {
            status = db.update("sync_info", values, "table_name=?", new String[]{syncInfoEnt.getTableName()});
        } else {
            db.insert("sync_info", null, values);
        }
        close_res();
        return status;
    }

    /**
     * Returns null, not an empty map, when sync_info has no rows; rows with a repeated table_name
     * keep only the last one read.
     */
    public Map<String, SyncInfoEnt> getSyncInfo() {
        Map<String, SyncInfoEnt> syncInfo = null;
        SyncInfoEnt syncInfoRecord;
        db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT  * FROM sync_info";
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                syncInfo = new HashMap<String, SyncInfoEnt>();
                do {
                    try {
                        String tableName = cursor.getString(cursor.getColumnIndex("table_name"));
                        syncInfoRecord = new SyncInfoEnt(tableName,
                                cursor.getString(cursor.getColumnIndex("sync_status")),
                                cursor.getString(cursor.getColumnIndex("timestamp")));
                        try {
                            syncInfo.put(tableName, syncInfoRecord);
                        } catch (Exception e) {
                            Log.e("**** SQLITE EXCEPTION: ", e.getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("**** SQLITE EXCEPTION: ", e.getMessage());
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return syncInfo;
    }

    /**
     * Writes one exp_travel row per entry under the caller's handle and claim id, returning the
     * last row id, or 0 for an empty list.
     */
    public long addTravelClaim(ArrayList<TravelClaimClass> tclaim, String dateTime,SQLiteDatabase db) {
        long status = 0;
        ContentValues values = new ContentValues();
        int i;
        for (i=0;i<tclaim.size();i++) {
            values.put("claim_id", dateTime);
            values.put("date_from",tclaim.get(i).getStrFromDate());
            values.put("date_to", tclaim.get(i).getStrToDate());
            values.put("location_from", tclaim.get(i).getStrFrom());
            values.put("location_to",tclaim.get(i).getStrTo());
            values.put("travel_mode",tclaim.get(i).getStrMode());

            // The same ContentValues object is reused for every row, so a key stays set until a
            // later row overwrites it; each mode branch blanks the fare columns of the modes
            // tested before it.
            if (values.get("travel_mode").equals("By Bus")) {
                values.put("bus_type",tclaim.get(i).getStrType());
                values.put("bus_fare",tclaim.get(i).getStrFare());
            }
            else if (values.get("travel_mode").equals("By Train")) {
                values.put("bus_type","");
                values.put("bus_fare","");
                values.put("quota",tclaim.get(i).getStrQuota());
                values.put("train_class",tclaim.get(i).getStrClass());
                values.put("train_fare",tclaim.get(i).getStrFare());
            }
            else if (values.get("travel_mode").equals("By Air")){
                values.put("bus_type","");
                values.put("bus_fare","");
                values.put("quota","");
                values.put("train_class","");
                values.put("train_fare","");
                values.put("air_class",tclaim.get(i).getStrType());
                values.put("air_fare",tclaim.get(i).getStrFare());
            }
            else if (values.get("travel_mode").equals("By Bike")){
                values.put("bus_type","");
                values.put("bus_fare","");
                values.put("quota","");
                values.put("train_class","");
                values.put("train_fare","");
                values.put("air_class","");
                values.put("air_fare","");
                values.put("bike_class",tclaim.get(i).getStrType());
                values.put("bike_fare",tclaim.get(i).getStrFare());
            }
            else if (values.get("travel_mode").equals("By Car")){
                values.put("bus_type","");
                values.put("bus_fare","");
                values.put("quota","");
                values.put("train_class","");
                values.put("train_fare","");
                values.put("air_class","");
                values.put("air_fare","");
                values.put("bike_class","");
                values.put("bike_fare","");
                values.put("car_class",tclaim.get(i).getStrType());
                values.put("car_fare",tclaim.get(i).getStrFare());
            }
            values.put("agent_charges", tclaim.get(i).getStrAgentfare());
            values.put("revenue_gen", tclaim.get(i).getStrRevGen());
            values.put("bill_img", tclaim.get(i).getStrAttach());
            values.put("remark", tclaim.get(i).getStrRemark());
            // No close here: the handle belongs to the caller, which may hold a transaction
            // spanning all claim parts.
            status = db.insert("exp_travel", null, values);
        }
        return status;
    }

    /**
     * Joins claim headers to their travel lines for a date range and computes each line's total as
     * fare plus agent charges.
     */
    public ArrayList<ModelExpense> getTravelClaims(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<ModelExpense> tclaim = new ArrayList<ModelExpense>();
        ModelExpense tc = null;
        try {
            // substr(claim_date,0,11) keeps the first ten characters in SQLite, the date part of a
            // timestamp, and the range compares that text inclusively.
            String selectstr = "select expense_mst.claim_id,substr(expense_mst.claim_date,0,11) as claim_date,exp_travel.date_from,exp_travel.date_to,exp_travel.location_from,exp_travel.location_to,exp_travel.travel_mode,exp_travel.bus_type,exp_travel.bus_fare,exp_travel.train_class,exp_travel.quota,exp_travel.train_fare,exp_travel.air_class,exp_travel.air_fare,exp_travel.agent_charges,exp_travel.revenue_gen,exp_travel.bill_img,exp_travel.remark,exp_travel.bike_class,exp_travel.bike_fare,exp_travel.car_class,exp_travel.car_fare from expense_mst join exp_travel on expense_mst.claim_id=exp_travel.claim_id where substr(expense_mst.claim_date,0,11) between ? and ? order by expense_mst.claim_date";
            System.out.println("select travel="+selectstr);
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new ModelExpense();
                    tc.strClaimId = cursor.getString(0);
                    tc.strClaimDate = cursor.getString(1);
                    tc.strFromDate = cursor.getString(2);
                    tc.strToDate = cursor.getString(3);
                    tc.strFrom = cursor.getString(4);
                    tc.strTo = cursor.getString(5);
                    tc.strMode = cursor.getString(6);
                    // Mode labels pick the columns: bus uses 7 and 8, train 9 to 11, air 12 and
                    // 13, bike 18 and 19, car 20 and 21.
                    if (tc.getStrMode().equals("By Bus")) {
                        tc.strType = cursor.getString(7);
                        tc.strFare = cursor.getString(8);
                    }
                    if (tc.getStrMode().equals("By Train")) {
                        tc.strClass = cursor.getString(9);
                        tc.strQuota = cursor.getString(10);
                        tc.strFare = cursor.getString(11);
                    }
                    if (tc.getStrMode().equals("By Air")) {
                        tc.strClass = cursor.getString(12);
                        tc.strFare = cursor.getString(13);
                    }
                    if (tc.getStrMode().equals("By Bike")) {
                        tc.strClass = cursor.getString(18);
                        tc.strFare = cursor.getString(19);
                    }
                    if (tc.getStrMode().equals("By Car")) {
                        tc.strClass = cursor.getString(20);
                        tc.strFare = cursor.getString(21);
                    }
                    tc.strAgentfare = cursor.getString(14);
                    double agentfare;
                    // An empty agent charge counts as zero.
                    if (tc.getStrAgentfare().equals("")) {agentfare=0.0;} else {agentfare=Double.parseDouble(tc.getStrAgentfare());}
                    tc.strRevGen = cursor.getString(15);
                    tc.strAttach = cursor.getString(16);
                    tc.strRemark = cursor.getString(17);
                    // For example fare "1200" with agent charge "" gives "1200.0"; a null fare
                    // makes parseDouble throw, and the catch ends the whole read with the rows
                    // collected so far.
                    tc.strTotalFare = String.valueOf(Double.parseDouble(tc.strFare)+agentfare);
                    tclaim.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return tclaim;
    }

    /**
     * One exp_lodging row per entry under the caller's handle; returns the last row id, 0 when
     * empty.
     */
    public long addLodgingClaim(ArrayList<TravelClaimClass> tclaim, String dateTime,SQLiteDatabase db) {
        long status = 0;
        ContentValues values = new ContentValues();
        for (int i=0;i<tclaim.size();i++) {
            values.put("claim_id", dateTime);
            values.put("location",tclaim.get(i).getStrFrom());
            values.put("check_in_date",tclaim.get(i).getStrCheckInDate());
            values.put("check_out_date",tclaim.get(i).getStrCheckOutDate());
            values.put("room_rent",tclaim.get(i).getStrRoomRent());
            values.put("laundry_price",tclaim.get(i).getStrLaundry());
            values.put("bill_img", tclaim.get(i).getStrAttach());
            values.put("remark", tclaim.get(i).getStrRemark());
            status = db.insert("exp_lodging", null, values);
        }
        return status;
    }

    /**
     * Lodging lines for a date range, each totalled as room rent plus laundry.
     */
    public ArrayList<ModelExpense> getLodgingClaims(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<ModelExpense> tclaim = new ArrayList<ModelExpense>();
        ModelExpense tc = null;
        try {
            String selectstr = "select expense_mst.claim_id,substr(expense_mst.claim_date,0,11) as claim_date,location,check_in_date,check_out_date,room_rent,laundry_price,bill_img,remark from expense_mst join exp_lodging on expense_mst.claim_id=exp_lodging.claim_id where substr(expense_mst.claim_date,0,11) between ? and ? order by expense_mst.claim_date";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new ModelExpense();
                    tc.strClaimId = cursor.getString(0);
                    tc.strClaimDate = cursor.getString(1);
                    tc.strFrom = cursor.getString(2);
                    tc.strCheckInDate = cursor.getString(3);
                    tc.strCheckOutDate = cursor.getString(4);
                    tc.strRoomRent = cursor.getString(5);
                    tc.strLaundry = cursor.getString(6);
                    double laundry;
                    if (tc.getStrLaundry().equals("")) {laundry=0.0;} else {laundry=Double.parseDouble(tc.getStrLaundry());}
                    tc.strAttach = cursor.getString(7);
                    tc.strRemark = cursor.getString(8);
                    // Room rent "1500" with laundry "" gives "1500.0"; an empty rent makes
                    // parseDouble throw and ends the read.
                    tc.strTotalFare = String.valueOf(Double.parseDouble(tc.strRoomRent)+laundry);
                    tclaim.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return tclaim;
    }

    /**
     * One exp_meal row per entry; every row shares the caller's claim id.
     */
    public long addMealClaim(ArrayList<TravelClaimClass> tclaim, String dateTime,SQLiteDatabase db) {
        long status = 0;
        ContentValues values = new ContentValues();
        for (int i=0;i<tclaim.size();i++) {
            values.put("claim_id", dateTime);
            values.put("cur_date", tclaim.get(i).getStrDate());
            values.put("location",tclaim.get(i).getStrFrom());
            values.put("breakfast",tclaim.get(i).getStrBreakfast());
            values.put("lunch",tclaim.get(i).getStrLunch());
            values.put("dinner",tclaim.get(i).getStrDinner());
            values.put("bill_img", tclaim.get(i).getStrAttach());
            values.put("remark", tclaim.get(i).getStrRemark());
            status = db.insert("exp_meal", null, values);
        }
        return status;
    }

    /**
     * Meal lines for a date range; empty meal amounts count as zero.
     */
    public ArrayList<ModelExpense> getMealClaims(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<ModelExpense> tclaim = new ArrayList<ModelExpense>();
        ModelExpense tc = null;
        try {
            String selectstr = "select expense_mst.claim_id,substr(expense_mst.claim_date,0,11) as claim_date,cur_date,location,breakfast,lunch,dinner,bill_img,remark from expense_mst join exp_meal on expense_mst.claim_id=exp_meal.claim_id where substr(expense_mst.claim_date,0,11) between ? and ? order by expense_mst.claim_date";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new ModelExpense();
                    tc.strClaimId = cursor.getString(0);
                    tc.strClaimDate = cursor.getString(1);
                    tc.strDate = cursor.getString(2);
                    tc.strFrom = cursor.getString(3);
                    tc.strBreakfast = cursor.getString(4);
                    double breakfast;
                    if (tc.getStrBreakfast().equals("")) {breakfast=0.0;} else {breakfast=Double.parseDouble(tc.getStrBreakfast());}
                    tc.strLunch = cursor.getString(5);
                    double lunch;
                    if (tc.getStrLunch().equals("")) {lunch=0.0;} else {lunch=Double.parseDouble(tc.getStrLunch());}
                    tc.strDinner = cursor.getString(6);
                    double dinner;
                    if (tc.getStrDinner().equals("")) {dinner=0.0;} else {dinner=Double.parseDouble(tc.getStrDinner());}
                    tc.strAttach = cursor.getString(7);
                    tc.strRemark = cursor.getString(8);
                    // Breakfast "50", lunch "" and dinner "120" give "170.0".
                    tc.strTotalFare = String.valueOf(breakfast+lunch+dinner);
                    tclaim.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return tclaim;
    }

    /**
     * One exp_local_conveyance row per entry, written through the caller's handle.
     */
    public long addLocalConveyanceClaim(ArrayList<TravelClaimClass> tclaim, String dateTime,SQLiteDatabase db) {
        long status = 0;
        ContentValues values = new ContentValues();
        for (int i=0;i<tclaim.size();i++) {
            values.put("claim_id", dateTime);
            values.put("date", tclaim.get(i).getStrDate());
            values.put("location_from", tclaim.get(i).getStrFrom());
            values.put("location_to",tclaim.get(i).getStrTo());
            values.put("kms",tclaim.get(i).getStrKm());
            values.put("amount",tclaim.get(i).getStrAmount());
            values.put("other_fare",tclaim.get(i).getStrOtherFare());
            values.put("through",tclaim.get(i).getStrThrough());
            values.put("bill_img", tclaim.get(i).getStrAttach());
            values.put("remark", tclaim.get(i).getStrRemark());
            status = db.insert("exp_local_conveyance", null, values);
        }
        return status;
    }

    /**
     * Local conveyance lines for a date range, totalled as amount plus other fare.
     */
    public ArrayList<ModelExpense> getLocalConveyanceClaims(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<ModelExpense> tclaim = new ArrayList<ModelExpense>();
        ModelExpense tc = null;
        try {
            double amount;
            double otherfare = 0;
            String selectstr = "select expense_mst.claim_id,substr(expense_mst.claim_date,0,11) as claim_date,date,location_from,location_to,kms,amount,other_fare,through,bill_img,remark from expense_mst join exp_local_conveyance on expense_mst.claim_id=exp_local_conveyance.claim_id where substr(expense_mst.claim_date,0,11) between ? and ? order by expense_mst.claim_date";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new ModelExpense();
                    tc.strClaimId = cursor.getString(0);
                    tc.strClaimDate = cursor.getString(1);
                    tc.strDate = cursor.getString(2);
                    tc.strFrom = cursor.getString(3);
                    tc.strTo = cursor.getString(4);
                    tc.strKm = cursor.getString(5);
                    tc.strAmount = cursor.getString(6);
                    tc.strOtherFare = cursor.getString(7);
                    tc.strThrough = cursor.getString(8);
                    tc.strAttach = cursor.getString(9);
                    tc.strRemark = cursor.getString(10);
                    if (tc.getStrAmount().equals("")) {amount=0.0;} else {amount=Double.parseDouble(tc.getStrAmount());}
                    if (tc.getStrOtherFare().equals("")) {otherfare=0.0;} else {otherfare=Double.parseDouble(tc.getStrOtherFare());}
                    // Amount "80" and other fare "20" give "100.0"; an empty field counts as zero.
                    tc.strTotalFare = String.valueOf(amount+otherfare);
                    tclaim.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return tclaim;
    }

    /**
     * One other_expense row per entry, under the caller's claim id.
     */
    public long addOtherExpenseClaim(ArrayList<TravelClaimClass> tclaim, String dateTime,SQLiteDatabase db) {
        long status = 0;
        ContentValues values = new ContentValues();
        for (int i=0;i<tclaim.size();i++) {
            values.put("claim_id", dateTime);
            values.put("date", tclaim.get(i).getStrDate());
            values.put("location",tclaim.get(i).getStrLocation());
            values.put("expense_name",tclaim.get(i).getStrExpenseName());
            values.put("amount",tclaim.get(i).getStrExpense());
            values.put("bill_img", tclaim.get(i).getStrAttach());
            values.put("remark", tclaim.get(i).getStrRemark());
            status = db.insert("other_expense", null, values);
        }
        return status;
    }

    /**
     * Other-expense lines for a date range; no total is computed here.
     */
    public ArrayList<ModelExpense> getOtherExpenseClaims(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<ModelExpense> tclaim = new ArrayList<ModelExpense>();
        ModelExpense tc = null;
        try {
            // The date column is selected last, which is why it is read from index 7.
            String selectstr = "select expense_mst.claim_id,substr(expense_mst.claim_date,0,11) as claim_date,location,expense_name,amount,bill_img,remark, date from expense_mst join other_expense on expense_mst.claim_id=other_expense.claim_id where substr(expense_mst.claim_date,0,11) between ? and ? order by expense_mst.claim_date";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new ModelExpense();
                    tc.strClaimId = cursor.getString(0);
                    tc.strClaimDate = cursor.getString(1);
                    tc.strLocation = cursor.getString(2);
                    tc.strExpenseName = cursor.getString(3);
                    tc.strExpense = cursor.getString(4);
                    tc.strAttach = cursor.getString(5);
                    tc.strRemark = cursor.getString(6);
                    tc.strDate = cursor.getString(7);

                    if (!tc.getStrExpense().equals("")) {
                        Double.parseDouble(tc.getStrExpense());
                    }

                    tclaim.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return tclaim;
    }

    /**
     * Inserts the claim header through the caller's handle, so it can share a transaction with the
     * detail inserts.
     */
    public long addExpense(ContentValues values,SQLiteDatabase db) {
        long status = 0;
        status = db.insert("expense_mst", null, values);
        return status;
    }

    /**
     * Receipts in a date range with customer name and first address line; the left join keeps
     * receipts whose accode has no customer row, leaving those fields null.
     */
    public ArrayList<ReceiptVO> getCollection(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<ReceiptVO> tclaim = new ArrayList<ReceiptVO>();
        ReceiptVO tc = null;
        try {
            // createdatdate is compared as text, so the bounds must use the same format as the
            // stored values.
            String selectstr = "select createdatdate,billno,accode,cust_name,add1,paymentmode,amount from bill_mst left join customer_mst on bill_mst.accode=customer_mst.cust_id where createdatdate between ? and ? order by createdatdate";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new ReceiptVO();
                    tc.setCreatedAtDate(cursor.getString(0));
                    tc.setReceiptNumber(cursor.getString(1));
                    tc.setPartyCode(cursor.getString(2));
                    tc.setPartyName(cursor.getString(3));
                    tc.setAddress(cursor.getString(4));
                    // paymentmode is read as an int code.
                    tc.setPaymentMode(cursor.getInt(5));
                    tc.setAmountPaid(cursor.getString(6));
                    tclaim.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return tclaim;
    }

    /**
     * One row per day and payment mode with the summed amount, e.g. two cash receipts of 100 and
     * 50 on one day give a single row with 150.
     */
    public ArrayList<ReceiptVO> getCollectionSummary(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<ReceiptVO> tclaim = new ArrayList<ReceiptVO>();
        ReceiptVO tc = null;
        try {
                    String selectstr ="select createdatdate,paymentmode,sum(amount) from bill_mst where createdatdate between ? and ? group by createdatdate,paymentmode order by createdatdate;";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new ReceiptVO();
                    tc.setCreatedAtDate(cursor.getString(0));
                    tc.setPaymentMode(cursor.getInt(1));
                    tc.setAmountPaid(cursor.getString(2));
                    tclaim.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return tclaim;
    }

    /**
     * Order lines in a date range with customer and product names; the left joins keep lines whose
     * customer or product is missing.
     */
    public ArrayList<OrderEnt> getOrderReport(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<OrderEnt> order = new ArrayList<OrderEnt>();
        OrderEnt tc = null;
        try {
            String selectstr = "select createdatdate,orderno,cust_name,add1,brandid as prdcat,qty,prod_name,mrp from order_mst left join customer_mst on order_mst.accode=customer_mst.cust_id left join product_mst on order_mst.prdcode=product_mst.prod_code where createdatdate between ? and ? order by createdatdate";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new OrderEnt();
                    tc.setCreatedatdate(cursor.getString(0));
                    tc.setOrderno(cursor.getString(1));
                    tc.setCustName(cursor.getString(2));
                    tc.setAddress(cursor.getString(3));
                    tc.setPrdCat(cursor.getString(4));
                    tc.setQty(cursor.getInt(5));
                    tc.setPrdName(cursor.getString(6));
                    // mrp is parsed from its text form, so a line without a matching product gives
                    // null here, parseDouble throws, and the catch ends the read.
                    tc.setOrderValue(Double.parseDouble(cursor.getString(7)));
                    order.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return order;
    }

    /**
     * Totals per order: line count, total quantity and value; lines qty 2 at 100 and qty 1 at 50
     * give Item 2, quantity 3, value 250.
     */
    public ArrayList<OrderEnt> getOrderSummaryReport(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<OrderEnt> order = new ArrayList<OrderEnt>();
        OrderEnt tc = null;
        try {

            // Grouping also by customer, address and date keeps one row per order as long as those
            // stay constant within it.
            String selectstr = "select createdatdate,orderno,cust_name,add1,Count(orderno)as Item,sum(qty), sum(qty*mrp) from order_mst left join customer_mst on order_mst.accode=customer_mst.cust_id left join product_mst on order_mst.prdcode=product_mst.prod_code where createdatdate between ? and ? group by cust_name,orderno,add1,createdatdate order by orderno asc";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new OrderEnt();
                    tc.setCreatedatdate(cursor.getString(0));
                    tc.setOrderno(cursor.getString(1));
                    tc.setCustName(cursor.getString(2));
                    tc.setAddress(cursor.getString(3));
                    tc.setItem(cursor.getInt(4));
                    tc.setQty(cursor.getInt(5));
                    tc.setOrderValue(cursor.getDouble(6));
                    order.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return order;
    }

    /**
     * Dealer order lines in a date range; mrp is read here with getDouble, so a missing product
     * gives 0 instead of an error.
     */
    public ArrayList<DealerOrderEnt> getDealerOrderReport(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<DealerOrderEnt> order = new ArrayList<DealerOrderEnt>();
        DealerOrderEnt tc = null;
        try {
            String selectstr = "select createdatdate,orderno,dealer_name,add1,brandid as prdcat,qty,prod_name,mrp from dealer_order_mst left join dealer_mst on dealer_order_mst.dealerid=dealer_mst.dealer_id left join product_mst on dealer_order_mst.prdcode=product_mst.prod_code where createdatdate between ? and ? order by createdatdate";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new DealerOrderEnt();
                    tc.setCreatedatdate(cursor.getString(0));
                    tc.setOrderno(cursor.getString(1));
                    tc.setDealerName(cursor.getString(2));
                    tc.setAddress(cursor.getString(3));

                    tc.setPrdCat(cursor.getString(4));
                    tc.setQty(cursor.getInt(5));
                    tc.setPrdName(cursor.getString(6));
                    tc.setOrderValue(cursor.getDouble(7));
                    order.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return order;
    }

    /**
     * Dealer order totals per order, computed as in getOrderSummaryReport.
     */
    public ArrayList<DealerOrderEnt> getDealerOrderSummaryReport(String from_date, String to_date) {
        db = this.getReadableDatabase();
        ArrayList<DealerOrderEnt> order = new ArrayList<DealerOrderEnt>();
        DealerOrderEnt tc = null;
        try {

            String selectstr = "select createdatdate,orderno,dealer_name,add1,Count(orderno)as Item,sum(qty), sum(qty*mrp) from dealer_order_mst left join dealer_mst on dealer_order_mst.dealerid=dealer_mst.dealer_id left join product_mst on dealer_order_mst.prdcode=product_mst.prod_code where createdatdate between ? and ? group by dealer_name,orderno,add1,createdatdate order by orderno asc";
            cursor = db.rawQuery(selectstr, new String[]{from_date, to_date});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new DealerOrderEnt();
                    tc.setCreatedatdate(cursor.getString(0));
                    tc.setOrderno(cursor.getString(1));
                    tc.setDealerName(cursor.getString(2));
                    tc.setAddress(cursor.getString(3));
                    tc.setItem(cursor.getInt(4));
                    tc.setQty(cursor.getInt(5));
                    tc.setOrderValue(cursor.getDouble(6));
                    order.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        close_res();
        return order;
    }

    /**
     * Updates the product whose code equals prdCode and inserts every other entry, all in one
     * transaction; returns 1 on commit.
     */
    public long getUpdatedProduct(List<ProductEnt> prdEnt,String prdCode) {
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (ProductEnt product : prdEnt) {
                ContentValues values = new ContentValues();
                values.put("prod_name", product.getProductName());
                values.put("prod_code", product.getProductCode());
                values.put("comp_id", product.getCompRecId());
                values.put("prd_qty", product.getQty());
                values.put("timestamp", Utill.getCurrentDateTime());
                // prdCode is spliced unquoted into the where clause, so it must be a bare value.
                if(product.getProductCode().equals(prdCode)) {
                    db.update("product_mst", values, "prod_code=" + prdCode, null);
                }else {
                    db.insert("product_mst", null, values);
                }
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;

    }

    /**
     * One entry per product_mst row with this code, carrying only the quantity; unlike the other
     * readers this query runs without a try block.
     */
    public ArrayList<ProductEnt> getUpdatedProductRecord(String productCode) {
        db = this.getReadableDatabase();
        ArrayList<ProductEnt> prd = new ArrayList<ProductEnt>();
        ProductEnt pe = null;
        String selectStr = "select prd_qty from product_mst where prod_code=?";
        cursor = db.rawQuery(selectStr, new String[]{productCode});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                pe =new ProductEnt();
                pe.setQty(cursor.getInt(0));
                prd.add(pe);
            } while (cursor.moveToNext());

        }

        close_res();
        return prd;
    }

    /**
     * An empty list returns 0 and keeps the stored complaints; otherwise the table is replaced in
     * one transaction and 1 is returned.
     */
    public long syncComplaintTableFromServer(List<ComplaintEntity> compList) {
        Log.e("KKKKKKKK","In sync Complaint");
        Log.e("LLLLLLLL",""+compList.size());
        db = this.getWritableDatabase();
        long status;
        // Checking before the delete keeps local complaints when the server sends none.
        if (compList.size() == 0) {
            status = 0;
        }else {
            // deleteComplaintRecords does not call close_res, so the handle stays open for the
            // transaction that follows.
            deleteComplaintRecords();
            db.beginTransaction();
            try {
                for (ComplaintEntity complaint : compList) {
                    ContentValues values = new ContentValues();
                    values.put("comp_id", complaint.getCompId());
                    values.put("complaint_no", complaint.getComplaintNo());
                    // comp_recid is generated locally for each row by Utill.getGeneratedId, not
                    // taken from the server.
                    values.put("comp_recid", Utill.getGeneratedId());
                    values.put("complaint_date", complaint.getComplaintDate());
                    values.put("allocation_date", complaint.getAllocation_date());
                    values.put("complaint", complaint.getComplaintDesc());
                    values.put("prd_code", complaint.getProductCode());
                    values.put("prd_name", complaint.getProductName());
                    values.put("serialno", complaint.getSno());
                    values.put("image", complaint.getPrdImg());
                    values.put("image2", complaint.getPrdImg2());
                    values.put("image3", complaint.getPrdImg3());
                    values.put("warranty_type", complaint.getWarType());
                    values.put("cust_name", complaint.getCustomerName());
                    values.put("address1", complaint.getAddress1());
                    values.put("address2", complaint.getAddress2());
                    values.put("city", complaint.getCity());
                    values.put("state", complaint.getState());
                    values.put("pin", complaint.getPin());
                    values.put("contact", complaint.getContact());
                    values.put("email", complaint.getEmail());
                    values.put("enggId", complaint.getEnggId());
                    values.put("status_up", complaint.getStatusUp());
                    values.put("status_down", complaint.getStatusDown());
                    values.put("pending_reason", complaint.getPendingReason());
                    values.put("charges", complaint.getCharges());
                    values.put("engg_remark", complaint.getRemark());
                    values.put("engg_sign", complaint.getEngg_sign());
                    values.put("cust_sign", complaint.getCust_sign());
                    values.put("rate_for_cust", complaint.getRateForCust());
                    values.put("category_id", complaint.getCatId());
                    values.put("tollfreecno", complaint.getTollfreecno());
                    values.put("zero_approval", complaint.getZero_approval());
                    values.put("accode", complaint.getAccode());
                    db.insert("complaint_mst", null, values);
                }
                db.setTransactionSuccessful();
                status = 1;
            } finally {
                db.endTransaction();
            }
        }
        close_res();
        return status;
    }

    /**
     * Leaves the handle open, unlike the other delete helpers.
     */
    public int deleteComplaintRecords() {
        db = this.getWritableDatabase();
        return   db.delete("complaint_mst", null, null);
    }

    /**
     * Open complaint visits: check_out_time is exactly '' and comp_id is set, so customer visits
     * are excluded.
     */
    public ArrayList<VisitEntity> getCurrentComplaint() {
        db = this.getReadableDatabase();
        ArrayList<VisitEntity> ent = new ArrayList<VisitEntity>();
        VisitEntity tc = null;
        try {
            // Rows with a null check_out_time do not match the '' comparison.
            String selectstr = "select * from visit where check_out_time='' and comp_id is not null";
            System.out.println("select Current Complaint="+selectstr);
            cursor = db.rawQuery(selectstr, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new VisitEntity();
                    tc.setRecId(Utill.getCursorIndexValues(cursor,"visit_rec_no"));
                    tc.setCompId(Utill.getCursorIndexValues(cursor, "comp_id"));
                    tc.setCheckInTime(Utill.getCursorIndexValues(cursor,"check_in_time" ) );
                    tc.setCheckInLatLong(Utill.getCursorIndexValues(cursor,"check_in_location" ) );
                    tc.setCheckOutTime(Utill.getCursorIndexValues(cursor,"check_out_time" ) );
                    tc.setCheckOutLatLong(Utill.getCursorIndexValues(cursor,"check_out_location" ) );
                    ent.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return ent;

    }

    /**
     * Builds complaint entities from visit rows for one comp_id; serial number, toll-free number
     * and images are left "".
     */
    public ArrayList<ComplaintEntity> getComplaintFromVisit(String complaintId) {
        db = this.getReadableDatabase();
        ArrayList<ComplaintEntity> ent = new ArrayList<ComplaintEntity>();
        ComplaintEntity tc = null;
        try {
            // complaintId is spliced unquoted, so it must be a bare value.
            String selectstr = "select comp_id,cust_name,comp_no,prd_name,complaint,complaint_date,warranty_type from visit where comp_id="+complaintId;
            System.out.println("======================select complaint="+selectstr);
            cursor = db.rawQuery(selectstr, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new ComplaintEntity();
                    tc.setCompId(complaintId);
                    tc.setCustomerName(Utill.getCursorIndexValues(cursor,"cust_name" ));
                    tc.setComplaintNo(Utill.getCursorIndexValues(cursor,"comp_no" ));
                    tc.setTollfreecno("");
                    tc.setComplaintDesc(Utill.getCursorIndexValues(cursor,"complaint" ));
                    tc.setComplaintDate(Utill.getCursorIndexValues(cursor,"complaint_date" ));
                    tc.setSno("");
                    tc.setWarType(Utill.getCursorIndexValues(cursor,"warranty_type" ));
                    tc.setProductName(Utill.getCursorIndexValues(cursor,"prd_name" ));
                    tc.setPrdImg("");
                    tc.setPrdImg2("");
                    tc.setPrdImg3("");
                    ent.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return ent;
    }

    /**
     * Full complaint details from complaint_mst for one comp_id, including the three images.
     */
    public ArrayList<ComplaintEntity> getComplaintById(String complaintId) {
        db = this.getReadableDatabase();
        ArrayList<ComplaintEntity> ent = new ArrayList<ComplaintEntity>();
        ComplaintEntity tc = null;
        try {
            String selectstr = "select comp_id,cust_name,address1,address2,tollfreecno,complaint_no,prd_name,image,image2,image3,complaint,complaint_date,serialno,warranty_type from complaint_mst where comp_id="+complaintId;
            System.out.println("=================================select complaint="+selectstr);
            cursor = db.rawQuery(selectstr, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc =new ComplaintEntity();
                    tc.setCompId(complaintId);
                    tc.setCustomerName(Utill.getCursorIndexValues(cursor,"cust_name" ));
                    tc.setAddress1((Utill.getCursorIndexValues(cursor,"address1" )));
                    tc.setAddress2((Utill.getCursorIndexValues(cursor,"address2" )));
                    tc.setComplaintNo(Utill.getCursorIndexValues(cursor,"complaint_no" ));
                    tc.setTollfreecno(Utill.getCursorIndexValues(cursor,"tollfreecno" ));
                    tc.setComplaintDesc(Utill.getCursorIndexValues(cursor,"complaint" ));
                    tc.setComplaintDate(Utill.getCursorIndexValues(cursor,"complaint_date" ));
                    tc.setSno((Utill.getCursorIndexValues(cursor,"serialno" )));
                    tc.setWarType((Utill.getCursorIndexValues(cursor,"warranty_type")));
                    tc.setProductName(Utill.getCursorIndexValues(cursor,"prd_name" ));
                    tc.setPrdImg(Utill.getCursorIndexValues(cursor,"image"));
                    tc.setPrdImg2(Utill.getCursorIndexValues(cursor,"image2"));
                    tc.setPrdImg3(Utill.getCursorIndexValues(cursor,"image3"));
                    ent.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return ent;
    }

    /**
     * Replaces url_master when the list has entries; an empty list keeps the old rows and still
     * returns 1.
     */
    public long syncURLMasterTableFromServer(List<URLEnt> urlEnts) {
        if (urlEnts != null && urlEnts.size() > 0) {
            deleteURLMasterRecords();
        }
        db = this.getWritableDatabase();
        db.beginTransaction();
        long status;
        try {
            for (URLEnt urlEnt : urlEnts) {
                ContentValues values = new ContentValues();
                values.put("url_name", urlEnt.getSettingName());
                values.put("url_value", urlEnt.getSettingValue());
                db.insert("url_master", null, values);
            }
            db.setTransactionSuccessful();
            status = 1;
        } finally {
            db.endTransaction();
        }
        close_res();
        return status;
    }

    public long addComplaintTran(ArrayList<VisitEntity> vEnt, String dateTime,SQLiteDatabase db) {
        long status = 0;
        ContentValues values = new ContentValues();
        close_res();
        return status;
    }

    public long updateComplaintTran(ArrayList<VisitEntity> vEnt,SQLiteDatabase db) {
        long status = 0;
        db=getWritableDatabase();
        ContentValues values = new ContentValues();
        int i;
        for (i=0;i<vEnt.size();i++) {
        }
        close_res();
        return status;
    }


    /**
     * Clears url_master and returns the number removed.
     */
    public int deleteURLMasterRecords() {
        db = this.getWritableDatabase();
        int status = db.delete("url_master", null, null);
        close_res();
        return status;
    }

    public int deleteComplaintTranRecords() {
        int status=0;
        db = this.getWritableDatabase();
        close_res();
        return status;
    }

    public int deleteComplaintTranRecordsById(String complaintId) {
        int status=0;
        db = this.getWritableDatabase();
        close_res();
        return status;
    }

    /**
     * Today's complaints: allocation_date equals today's date from Utill.getCurrentDateDDMMYY, and
     * status_up is neither closed value.
     */
    public ArrayList<ComplaintEntity> getComplaint() {
        db = this.getReadableDatabase();
        ArrayList<ComplaintEntity> ent = new ArrayList<ComplaintEntity>();
        ComplaintEntity tc = null;
        try {
            // The dates are compared as text, so stored allocation dates must use the format that
            // method returns.
            String selectstr = "Select * from complaint_mst where allocation_date='" + Utill.getCurrentDateDDMMYY() + "' and status_up!='JOB CLOSE AND COMPLAINT CLOSE' and status_up!='JOB CLOSE AND COMPLAINT PENDING'";

            System.out.println("select complaint=" + selectstr);
            cursor = db.rawQuery(selectstr, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc = new ComplaintEntity();
                    tc.setCompId(Utill.getCursorString(cursor,"comp_id" ));
                    tc.setComplaintNo(Utill.getCursorString(cursor,"complaint_no" ));
                    tc.setCompRecId(Utill.getCursorString(cursor,"comp_recid" ));
                    tc.setComplaintDate(Utill.getCursorString(cursor,"complaint_date" ));
                    tc.setComplaintDesc(Utill.getCursorString(cursor,"complaint" ));
                    tc.setProductCode(Utill.getCursorString(cursor,"prd_code" ));
                    tc.setProductName(Utill.getCursorString(cursor,"prd_name" ));
                    tc.setSno(Utill.getCursorString(cursor,"serialno" ));
                    tc.setPrdImg(Utill.getCursorString(cursor,"image"));
                    tc.setWarType(Utill.getCursorString(cursor,"warranty_type" ));
                    tc.setCustomerName(Utill.getCursorString(cursor,"cust_name" ));
                    tc.setAddress1(Utill.getCursorString(cursor,"address1" ));
                    tc.setAddress2(Utill.getCursorString(cursor,"address2" ));
                    tc.setCity(Utill.getCursorString(cursor,"city" ));
                    tc.setState(Utill.getCursorString(cursor,"state" ));
                    tc.setPin(Utill.getCursorString(cursor,"pin" ));
                    tc.setContact(Utill.getCursorString(cursor,"contact" ));
                    tc.setEmail(Utill.getCursorString(cursor,"email" ));
                    tc.setEnggId(Utill.getCursorString(cursor,"enggId" ));
                    tc.setStatusUp(Utill.getCursorString(cursor,"status_up" ));
                    tc.setStatusDown(Utill.getCursorString(cursor,"status_down" ));
                    tc.setPendingReason(Utill.getCursorString(cursor,"pending_reason" ));
                    tc.setCharges(Utill.getCursorString(cursor,"charges" ));
                    tc.setRemark(Utill.getCursorString(cursor,"engg_remark" ));
                    tc.setEngg_sign(Utill.getCursorString(cursor,"engg_sign" ));
                    tc.setCust_sign(Utill.getCursorString(cursor,"cust_sign" ));
                    tc.setRateForCust(Utill.getCursorString(cursor,"rate_for_cust" ));
                    tc.setCatId(Utill.getCursorString(cursor,"category_id" ));
                    tc.setTollfreecno(Utill.getCursorString(cursor,"tollfreecno"));
                    ent.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return ent;
    }

    /**
     * Older open complaints: neither allocated nor raised today, and status_up is neither closed
     * value.
     */
    public ArrayList<ComplaintEntity> getPendingComplaint() {
        db = this.getReadableDatabase();
        ArrayList<ComplaintEntity> ent = new ArrayList<ComplaintEntity>();
        ComplaintEntity tc = null;
        try {
            // A null allocation_date or complaint_date never satisfies !=, so such rows are left
            // out.
            String selectstr = "select * from complaint_mst where  allocation_date!='" + Utill.getCurrentDateDDMMYY() + "'" +
                    " and complaint_date!='" + Utill.getCurrentDateDDMMYY() + "' " +
                    "and status_up!='JOB CLOSE AND COMPLAINT CLOSE' and status_up!='JOB CLOSE AND COMPLAINT PENDING'";

            System.out.println("select Pending Complaint=" + selectstr);
            cursor = db.rawQuery(selectstr, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc = new ComplaintEntity();
                    tc.setCompId(Utill.getCursorString(cursor,"comp_id" ));
                    tc.setComplaintNo(Utill.getCursorString(cursor,"complaint_no" ));
                    tc.setCompRecId(Utill.getCursorString(cursor,"comp_recid" ));
                    tc.setComplaintDate(Utill.getCursorString(cursor,"complaint_date" ));
                    tc.setComplaintDesc(Utill.getCursorString(cursor,"complaint" ));
                    tc.setProductCode(Utill.getCursorString(cursor,"prd_code" ));
                    tc.setProductName(Utill.getCursorString(cursor,"prd_name" ));
                    tc.setSno(Utill.getCursorString(cursor,"serialno" ));
                    tc.setPrdImg(Utill.getCursorString(cursor,"image"));
                    tc.setPrdImg2(Utill.getCursorString(cursor,"image2"));
                    tc.setPrdImg3(Utill.getCursorString(cursor,"image3"));
                    tc.setWarType(Utill.getCursorString(cursor,"warranty_type" ));
                    tc.setCustomerName(Utill.getCursorString(cursor,"cust_name" ));
                    tc.setAddress1(Utill.getCursorString(cursor,"address1" ));
                    tc.setAddress2(Utill.getCursorString(cursor,"address2" ));
                    tc.setCity(Utill.getCursorString(cursor,"city" ));
                    tc.setState(Utill.getCursorString(cursor,"state" ));
                    tc.setPin(Utill.getCursorString(cursor,"pin" ));
                    tc.setContact(Utill.getCursorString(cursor,"contact" ));
                    tc.setEmail(Utill.getCursorString(cursor,"email" ));
                    tc.setEnggId(Utill.getCursorString(cursor,"enggId" ));
                    tc.setStatusUp(Utill.getCursorString(cursor,"status_up" ));
                    tc.setStatusDown(Utill.getCursorString(cursor,"status_down" ));
                    tc.setPendingReason(Utill.getCursorString(cursor,"pending_reason" ));
                    tc.setCharges(Utill.getCursorString(cursor,"charges" ));
                    tc.setRemark(Utill.getCursorString(cursor,"engg_remark" ));
                    tc.setEngg_sign(Utill.getCursorString(cursor,"engg_sign" ));
                    tc.setCust_sign(Utill.getCursorString(cursor,"cust_sign" ));
                    tc.setRateForCust(Utill.getCursorString(cursor,"rate_for_cust" ));
                    tc.setCatId(Utill.getCursorString(cursor,"category_id" ));
                    tc.setTollfreecno(Utill.getCursorString(cursor,"tollfreecno"));
                    ent.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return ent;
    }

    /**
     * Complaints whose status_up is exactly one of the two closed values, with no date filter.
     */
    public ArrayList<ComplaintEntity> getClosedComplaint() {
        db = this.getReadableDatabase();
        ArrayList<ComplaintEntity> ent = new ArrayList<ComplaintEntity>();
        ComplaintEntity tc = null;
        try {
            String selectstr = "select * from complaint_mst where status_up='JOB CLOSE AND COMPLAINT CLOSE' or status_up='JOB CLOSE AND COMPLAINT PENDING'";

            System.out.println("select Closed Complaint=" + selectstr);
            cursor = db.rawQuery(selectstr, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc = new ComplaintEntity();
                    tc.setCompId(Utill.getCursorString(cursor,"comp_id" ));
                    tc.setComplaintNo(Utill.getCursorString(cursor,"complaint_no" ));
                    tc.setCompRecId(Utill.getCursorString(cursor,"comp_recid" ));
                    tc.setComplaintDate(Utill.getCursorString(cursor,"complaint_date" ));
                    tc.setComplaintDesc(Utill.getCursorString(cursor,"complaint" ));
                    tc.setProductCode(Utill.getCursorString(cursor,"prd_code" ));
                    tc.setProductName(Utill.getCursorString(cursor,"prd_name" ));
                    tc.setSno(Utill.getCursorString(cursor,"serialno" ));
                    tc.setPrdImg(Utill.getCursorString(cursor,"image"));
                    tc.setWarType(Utill.getCursorString(cursor,"warranty_type" ));
                    tc.setCustomerName(Utill.getCursorString(cursor,"cust_name" ));
                    tc.setAddress1(Utill.getCursorString(cursor,"address1" ));
                    tc.setAddress2(Utill.getCursorString(cursor,"address2" ));
                    tc.setCity(Utill.getCursorString(cursor,"city" ));
                    tc.setState(Utill.getCursorString(cursor,"state" ));
                    tc.setPin(Utill.getCursorString(cursor,"pin" ));
                    tc.setContact(Utill.getCursorString(cursor,"contact" ));
                    tc.setEmail(Utill.getCursorString(cursor,"email" ));
                    tc.setEnggId(Utill.getCursorString(cursor,"enggId" ));
                    tc.setStatusUp(Utill.getCursorString(cursor,"status_up" ));
                    tc.setStatusDown(Utill.getCursorString(cursor,"status_down" ));
                    tc.setPendingReason(Utill.getCursorString(cursor,"pending_reason" ));
                    tc.setCharges(Utill.getCursorString(cursor,"charges" ));
                    tc.setRemark(Utill.getCursorString(cursor,"engg_remark" ));
                    tc.setEngg_sign(Utill.getCursorString(cursor,"engg_sign" ));
                    tc.setCust_sign(Utill.getCursorString(cursor,"cust_sign" ));
                    tc.setRateForCust(Utill.getCursorString(cursor,"rate_for_cust" ));
                    tc.setCatId(Utill.getCursorString(cursor,"category_id" ));
                    tc.setTollfreecno(Utill.getCursorString(cursor,"tollfreecno"));
                    ent.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return ent;
    }

    /**
     * Returns the category's charge including tax, or "0" when the category has no row.
     */
    public String getServiceCharge(String catid) {
        db=getReadableDatabase();
        // Tax is a percentage, rounded after applying it: charges 500 and tax 18 give round(90) +
        // 500 = 590.
        Cursor c = db.rawQuery("select round((cast(charges as float)*tax)/100)+charges totalcharge from service_charges where category_id=?", new String[]{catid});
        String res="0";
        if(c.getCount() > 0){
            c.moveToFirst();
            res=Utill.getCursorString(c,"totalcharge");
        }
        return res;
    }

    /**
     * Returns "0" when the complaint is unknown.
     */
    public String getAccodeFromCompId(String comp_id) {
        db=getReadableDatabase();
        Cursor c = db.rawQuery("select accode from complaint_mst where comp_id=?", new String[]{comp_id});
        String res="0";
        if(c.getCount() > 0){
            c.moveToFirst();
            res=Utill.getCursorString(c,"accode");
        }
        return res;
    }

    /**
     * Returns "0", not "", when no complaint matches.
     */
    public String getCompNoFromCompId(String comp_id) {
        db=getReadableDatabase();
        Cursor c = db.rawQuery("select complaint_no from complaint_mst where comp_id=?", new String[]{comp_id});
        String res="0";
        if(c.getCount() > 0){
            c.moveToFirst();
            res=Utill.getCursorString(c,"complaint_no");
        }
        return res;
    }

    /**
     * An unknown complaint yields "0".
     */
    public String getCustNameFromCompId(String comp_id) {
        db=getReadableDatabase();
        Cursor c = db.rawQuery("select cust_name from complaint_mst where comp_id=?", new String[]{comp_id});
        String res="0";
        if(c.getCount() > 0){
            c.moveToFirst();
            res=Utill.getCursorString(c,"cust_name");
        }
        return res;
    }

    /**
     * Returns "" when the complaint is unknown.
     */
    public String checkProductWarranty(String comp_id) {
        String res="";
        db=getReadableDatabase();
        Cursor c = db.rawQuery("select warranty_type from complaint_mst where comp_id=?", new String[]{comp_id});
        if(c.getCount() > 0){
            c.moveToFirst();
            res=Utill.getCursorString(c,"warranty_type");
        }
        return res;
    }

    /**
     * Returns "" when the complaint is unknown; the cursor is closed only when a row was found.
     */
    public String checkZeroApproval(String comp_id) {
        String res="";
        db=getReadableDatabase();
        Cursor c = db.rawQuery("select zero_approval from complaint_mst where comp_id=?", new String[]{comp_id});
        if(c.getCount() > 0){
            c.moveToFirst();
            res=Utill.getCursorString(c,"zero_approval");
            c.close();
        }
        return res;
    }

    /**
     * Second product photo of a complaint, "" when absent.
     */
    public String getProductPhoto2(String comp_id) {
        String res="";
        db=getReadableDatabase();
        Cursor c = db.rawQuery("select image2 from complaint_mst where comp_id=?", new String[]{comp_id});
        if(c.getCount() > 0){
            c.moveToFirst();
            res=Utill.getCursorString(c,"image2");
        }
        return res;
    }

    /**
     * Third product photo of a complaint, "" when absent.
     */
    public String getProductPhoto3(String comp_id) {
        String res="";
        db=getReadableDatabase();
        Cursor c = db.rawQuery("select image3 from complaint_mst where comp_id=?", new String[]{comp_id});
        if(c.getCount() > 0){
            c.moveToFirst();
            res=Utill.getCursorString(c,"image3");
        }
        return res;
    }



    public ArrayList<ComplaintEntity> getComplaintByServiceType() {
        db = this.getReadableDatabase();
        ArrayList<ComplaintEntity> ent = new ArrayList<ComplaintEntity>();
        ComplaintEntity tc = null;
        String selectQuery2;
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    tc = new ComplaintEntity();
                    tc.setCompId(cursor.getString(0));
                    tc.setCustomerName(cursor.getString(1));
                    tc.setAddress1(cursor.getString(2));//address
                    tc.setContact(cursor.getString(3));
                    tc.setProductName(cursor.getString(5));//product name
                    String str=cursor.getString(6);
                    selectQuery2 = "select name from service_mst where code='"+str+"'";
                    db.rawQuery(selectQuery2,null);
                    tc.setComplaintDesc(cursor.getString(7));//complaint
                    tc.setComplaintDate(cursor.getString(8));//complaint date
                    tc.setRemark(cursor.getString(11));
                    ent.add(tc);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        close_res();
        return ent;
    }

    /**
     * Closes the shared handle and shared cursor; both fields keep their references, and the
     * isOpen and isClosed checks make repeated calls harmless.
     */
    private void close_res() {
        // Cursors held in local variables are not reached here, so methods using them close their
        // own cursor or leave it open.
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Counts the rows of the named table with DatabaseUtils.queryNumEntries; the name goes into
     * the SQL as given, and the handle is left open.
     */
    public long getTaskCount(String TABLE_NAME) {
        db = this.getReadableDatabase();
        long cnt =  DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        return  cnt;
    }


}
