package com.aldabex.teachmaxapp.Util;

import com.aldabex.teachmaxapp.ModelClass.BulkBuySubjectModel;

/** Told by BulkBuyAdapter when a subject is ticked or unticked, so that its host can keep the total. */
public interface BulkBuyInterface {

    /**
     * isChecked tells whether the subject is added to the total or taken out of it.
     */
    void getTotalAmount(String subscribe_plan, boolean isChecked, BulkBuySubjectModel subject);
}
