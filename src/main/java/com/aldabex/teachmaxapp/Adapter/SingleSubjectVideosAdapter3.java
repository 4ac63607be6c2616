/*
 * Stores a context and a list of SingleSubjectVideosModel rows passed to its constructor; it
 * defines no other behaviour.
 */
package com.aldabex.teachmaxapp.Adapter;

import android.content.Context;

import com.aldabex.teachmaxapp.ModelClass.SingleSubjectVideosModel;

import java.util.ArrayList;

public class SingleSubjectVideosAdapter3
{

    private ArrayList<SingleSubjectVideosModel.Rows> mPostItems;
    private Context context;

    public SingleSubjectVideosAdapter3(Context context, ArrayList<SingleSubjectVideosModel.Rows> postItems)
    {
        mPostItems = postItems;
        this.context = context;
    }



}
