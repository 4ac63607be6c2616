/*
 * Gson maps the branch list response onto this class: a success flag, a wallet amount string and a
 * "branch" array whose objects become Branch entries; a missing array leaves list_branch null.
 */
package com.aldabex.teachmaxapp.ModelClass;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BranchModel {

    @SerializedName("success")
    private String success;

    @SerializedName("branch")
    ArrayList<Branch> list_branch;

    @SerializedName("wallet_amt")
    private String wallet_amt;

    public String getWallet_amt() {
        return wallet_amt;
    }

    public ArrayList<Branch> getList_branch() {
        return list_branch;
    }

    public String getSuccess() {
        return success;
    }


    /**
     * One "branch" entry holding only a name and a status string.
     */
    public class Branch {
        @SerializedName("branch_name")
        private String branch_name;

        @SerializedName("status")
        private String status;

        public String getBranch_name() {
            return branch_name;
        }

        public String getStatus() {
            return status;
        }
    }
}
