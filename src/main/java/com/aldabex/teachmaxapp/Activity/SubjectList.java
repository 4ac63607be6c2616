/*
 * Shows a university's active subjects for the signed-in user and checks whether the user's
 * session is still valid. onCreate sets up the toolbar, list and user fields, then starts the
 * session check. onResume reloads the subject list each time the screen returns, if a connection
 * is available. Both requests run asynchronously through the shared apiInterface. The list load
 * alone uses the progress dialog and the shimmer placeholder, which its callbacks stop and hide.
 */
package com.aldabex.teachmaxapp.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldabex.teachmaxapp.Adapter.SubjectListAdapter;
import com.aldabex.teachmaxapp.ModelClass.SubjectListModel;
import com.aldabex.teachmaxapp.ModelClass.UserLoginStatusModel;
import com.aldabex.teachmaxapp.R;
import com.aldabex.teachmaxapp.Util.ApiClient;
import com.aldabex.teachmaxapp.Util.ApiInterface;
import com.aldabex.teachmaxapp.Util.InternetConnection;
import com.aldabex.teachmaxapp.Util.SessionManager;
import com.facebook.shimmer.ShimmerFrameLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectList extends AppCompatActivity
{
    RecyclerView rv_subjectList;
    ApiInterface apiInterface;
    ProgressDialog progressDialog;
    Toolbar toolbar_subjectList;
    /**
     * university comes from the intent and serves both as the toolbar title prefix and as a query
     * argument.
     */
    String university="",uId,email_id,mobile,name,address;
    /**
     * Reused across reloads; getAllSubjectsList clears it before each request so that resumes do
     * not duplicate rows.
     */
    ArrayList<SubjectListModel.Subjects>list_subjectList=new ArrayList<>();
    SharedPreferences preferences;
    InternetConnection internetConnection;
    SessionManager sessionManager;
    private ShimmerFrameLayout mShimmerViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_list);
        // The status bar colour is set only on API 23 and above.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getWindow().setStatusBarColor(ContextCompat.getColor(SubjectList.this,R.color.black));
        }
        init();
    }

    private void init()
    {
        sessionManager=new SessionManager(this);
        internetConnection=new InternetConnection(SubjectList.this);
        preferences = getSharedPreferences("user_data", MODE_PRIVATE);
        apiInterface= ApiClient.getClient().create(ApiInterface.class);
        progressDialog=new ProgressDialog(SubjectList.this);
        university=getIntent().getStringExtra("university");
        toolbar_subjectList=(Toolbar)findViewById(R.id.toolbar_subjectList);
        setSupportActionBar(toolbar_subjectList);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing university extra concatenates as the text "null", giving the title "null /
        // Subjects".
        getSupportActionBar().setTitle(university+" / "+"Subjects");
        toolbar_subjectList.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        rv_subjectList=(RecyclerView)findViewById(R.id.rv_subjectList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(SubjectList.this);
        rv_subjectList.setLayoutManager(linearLayoutManager);
        // Each missing key falls back to its literal default, so both requests can still be built.
        uId = preferences.getString("uId", "dbm");
        email_id = preferences.getString("email_id", "contact@example.com");
        mobile = preferences.getString("mobile","0000000000");
        name = preferences.getString("name", "sample channel");
        address = preferences.getString("address", "Sample City-000000.");


        // Only the session check starts here; the subject load waits for onResume, which follows
        // onCreate on every launch.
        getUserLoginStatus();
    }

    public void getAllSubjectsList()
    {
        list_subjectList.clear();
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // uId and university select the listing, and the third argument is always sent as an empty
        // string.
        Call<SubjectListModel> call=apiInterface.getSubjectListing(uId,university,"");
        Log.e("url","AllsubjectList=="+call.request());
        call.enqueue(new Callback<SubjectListModel>() {
            @Override
            public void onResponse(Call<SubjectListModel> call, Response<SubjectListModel> response) {

                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                // The shimmer is stopped and hidden on every outcome, so the placeholder never
                // outlives the request.
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);

                if(response.isSuccessful())
                {
                    if(response.body().getList_subjects()!=null)
                    {
                        if(!response.body().getList_subjects().isEmpty())
                        {
                            // Only subjects with status "1" are kept; for example, statuses 1, 0,
                            // 1 show two rows, and if none qualify the adapter gets an empty list
                            // with no toast.
                            for(SubjectListModel.Subjects subjects:response.body().getList_subjects())
                            {
                                if(subjects.getStatus().equals("1"))
                                {
                                    list_subjectList.add(subjects);
                                }
                            }
                            // A new adapter is attached on every load instead of notifying an
                            // existing one.
                            SubjectListAdapter subjectListAdapter=new SubjectListAdapter(SubjectList.this,list_subjectList);
                            rv_subjectList.setAdapter(subjectListAdapter);
                        }
                        else
                        {
                            // An empty server list and a null one (below) both get this same error
                            // toast.
                            Toasty.error(SubjectList.this,"Subjects Not Available.",5000,true).show();
                        }
                    }
                    else
                    {
                        Toasty.error(SubjectList.this,"Subjects Not Available.",5000,true).show();
                    }
                }
                else
                {
                    // A non-2xx reply is reported the same way as a network failure.
                    Toast.makeText(SubjectList.this,"No Response From Server.",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SubjectListModel> call, Throwable t) {
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
                Toast.makeText(SubjectList.this,"No Response From Server.",Toast.LENGTH_LONG).show();
            }
        });
    }

    public void getUserLoginStatus()
    {
        Call<UserLoginStatusModel> call = apiInterface.getLoginStatus(mobile);
        Log.e("url","LoginStatus--"+call.request());
        call.enqueue(new Callback<UserLoginStatusModel>() {
            @Override
            public void onResponse(Call<UserLoginStatusModel> call, Response<UserLoginStatusModel> response)
            {
                // The reply can arrive after the user has left, and showing a dialog on a
                // finishing or destroyed activity is avoided by returning early.
                if(isFinishing() || isDestroyed())
                {
                    return;
                }
                if(response.isSuccessful())
                {
                    // Only success "1" combined with status "0" means the session ended; any other
                    // combination is ignored.
                    if(response.body().getSuccess().equals("1")&& response.body().getStatus().equals("0"))
                    {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(SubjectList.this,R.style.AlertDialogTheme);
                        builder.setCancelable(false);
                        builder.setTitle( "Session Expired" );
                        builder.setMessage( "Your previous session expired.Please login again to continue." );
                        // The dialog cannot be cancelled, so OK, which calls logoutUser, is the
                        // only way out.
                        builder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                sessionManager.logoutUser();
                            }
                        });
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }

            // A failed session check is ignored, and the screen stays usable.
            @Override
            public void onFailure(Call<UserLoginStatusModel> call, Throwable t)
            {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from another screen;
        // when offline, only a toast is shown and the shimmer never starts.
        if (InternetConnection.checkConnection(SubjectList.this))
        {
            mShimmerViewContainer.startShimmerAnimation();
            getAllSubjectsList();
        }
        else
        {
            Toast.makeText(SubjectList.this,"Please check internet connection.",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause()
    {
        // Stops the placeholder animation while the screen is not in the foreground; onResume
        // restarts it before the next load.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing here keeps the progress dialog from outliving its window if the activity is
        // destroyed mid-request.
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // The toolbar's up arrow also routes here through the listener set in init.
        super.onBackPressed();
        finish();
    }
}
