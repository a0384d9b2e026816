/*
 * Carries a list of new referrals as read-only data. Each DataBean bundles the patient's identity
 * and contact text, lists of addresses, insurances, emergency contacts, order lines and files from
 * com.app.model, and the order summary fields. Nothing has a setter, so values come only from
 * parsing the response. Each list getter hands out the stored list itself, not a copy.
 * SubSequentRefralList has the same shape, except that its insurance comes under insurance_detail
 * and it has no id or image.
 */
package com.app.model.webresponsemodel;

import com.app.appbase.AppBaseResponseModel;
import com.app.model.AddressModel;
import com.app.model.EmergencyModel;
import com.app.model.FileModel;
import com.app.model.InsurancesModel;
import com.app.model.OrderModel;

import java.util.ArrayList;

/**
 * New referrals, listed for the provider and the liaison.
 */
public class ReferalListResponseModel extends AppBaseResponseModel {

    /**
     * Null when the response lacks the data array; an empty array parses to an empty list, so
     * callers must handle both cases before showing the list.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One referral: the patient, the order and its attachments. status is "0" to "3"; the
     * insurance, emergency contact, order and file lists are arrays of their models.
     */
    public static class DataBean {
        private String id;
        private String referral_id;
        private String name;
        private String fname;
        private String lastname;
        private String middlename;
        private String gender;
        private String dob;
        private String ssn;
        private String email;
        private String mobile;
        /**
         * address is one line of text, while address_array holds the structured addresses. Either
         * stays null when the server leaves it out.
         */
        private String address;
        private ArrayList<AddressModel> address_array;
        private String image;
        /**
         * The key is insurancsDetails here but insurance_detail in SubSequentRefralList, so code
         * handling both kinds of referral must read each through its own getter.
         */
        private ArrayList<InsurancesModel> insurancsDetails;
        private ArrayList<EmergencyModel> emergency_contact;
        private ArrayList<OrderModel> order_detail;
        /**
         * The order_ fields are kept as text, so counts such as order_no_visit need parsing before
         * any arithmetic.
         */
        private String order_end_date;
        private String order_no_visit;
        private String order_pt_eval;
        private String order_ytd;
        private String referral_on_date;
        private ArrayList<FileModel> files;
        private String referral_name;
        /**
         * Held as text, so checks must compare against "0" to "3" as strings, not numbers.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getReferral_id() {
            return referral_id;
        }

        public String getName() {
            return name;
        }

        public String getFname() {
            return fname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getMiddlename() {
            return middlename;
        }

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }

        public String getSsn() {
            return ssn;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public ArrayList<AddressModel> getAddress_array() {
            return address_array;
        }

        public String getImage() {
            return image;
        }

        public ArrayList<InsurancesModel> getInsurancsDetails() {
            return insurancsDetails;
        }

        public ArrayList<EmergencyModel> getEmergency_contact() {
            return emergency_contact;
        }

        public ArrayList<OrderModel> getOrder_detail() {
            return order_detail;
        }

        public String getOrder_end_date() {
            return order_end_date;
        }

        public String getOrder_no_visit() {
            return order_no_visit;
        }

        public String getOrder_pt_eval() {
            return order_pt_eval;
        }

        public String getOrder_ytd() {
            return order_ytd;
        }

        public String getReferral_on_date() {
            return referral_on_date;
        }

        public ArrayList<FileModel> getFiles() {
            return files;
        }

        public String getReferral_name() {
            return referral_name;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The order lines; the same list as getOrder_detail, under the name the list rows use.
         */
        public ArrayList<OrderModel> getOrderModel() {
            return order_detail;
        }
    }
}
