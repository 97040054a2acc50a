/*
 * Lists the user's saved bank cards and opens AddBankCardActivity to add a new one. init requests
 * the card list, and the callback parses the response into getBanksEntity before signalling the
 * handler. The handler wraps the parsed list in a BankListAdapter for the ListView. Each row shows
 * the card name, the card number and whether the card passed, reusing inflated rows through a
 * Holder tag.
 */
package com.example.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.GetBanksEntity;
import com.example.entity.GetBanksEntity.Bank;
import com.example.kongzhifu.R;
import com.example.net.HttpSendGetCallBack;
import com.example.net.NetUtils;

import java.util.ArrayList;

public class BanksListActivity extends CommonActivity
{

    private Button                                            addBand;

    private ListView                                          resultList;

    private BanksListActivityHandler                          handler;

    private BanksListCallBack                                 callBack;
    
    private GetBanksEntity                        getBanksEntity;

    private BanksListActivityOnClickListener                  listener;

    /**
     * Shared by the request, the callback switch and the handler message, so all three must use
     * this same value.
     */
    private final int                                         GETBANKS_CODE   = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_bankslist_layout);
        init();
        super.onCreate(savedInstanceState);
        setActionBar(getString(R.string.banklist));
    }

    private void init()
    {
        callBack = new BanksListCallBack();
        handler = new BanksListActivityHandler();
        listener = new BanksListActivityOnClickListener();
        addBand = (Button) findViewById(R.id.add_bank);
        addBand.setOnClickListener(listener);
        resultList = (ListView) findViewById(R.id.bank_resultlist);
        // The list is requested only from here, once per creation of the activity.
        searchAllBanks();
    }

    /**
     * Shows the waiting dialog, which the callback closes whatever the result.
     */
    private void searchAllBanks()
    {
        showNetWaitingDialog();
        getBanksEntity = new GetBanksEntity(this);
        getBanksEntity.createParams();
        NetUtils.getInstence().sendGetByPool(GETBANKS_CODE, getBanksEntity, callBack, false);
    }

    @SuppressLint("HandlerLeak")
    private class BanksListActivityHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case GETBANKS_CODE:
                	// Each successful response installs a new adapter over the entity's parsed
                	// list, replacing any earlier one.
                	resultList.setAdapter(new BankListAdapter(getBanksEntity.getAllBanks()));
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Reads straight from the list it was given, and uses positions as item ids.
     */
    class BankListAdapter extends BaseAdapter
    {

        ArrayList<Bank> allBanks;
        
        BankListAdapter(ArrayList<Bank> allBanks){
        	this.allBanks = allBanks;
        }
        
        @Override
        public int getCount()
        {
        	return allBanks.size();
        }

        @Override
        public Object getItem(int arg0)
        {
        	return this.allBanks.get(arg0);
        }

        @Override
        public long getItemId(int arg0)
        {
            return arg0;
        }

        /**
         * A row is inflated only when no recycled view is passed in. Its three text views are
         * stored in a Holder tag, so recycled rows skip findViewById.
         */
        @Override
        public View getView(int index, View view, ViewGroup arg2)
        {
        	Holder holder;
            if (view == null)
            {
            	holder = new Holder();
            	view = LayoutInflater.from(BanksListActivity.this).inflate(R.layout.bankitem_layout, null);
            	holder.cardName = (TextView)view.findViewById(R.id.card_name);
            	holder.cardNum = (TextView)view.findViewById(R.id.card_num);
            	holder.isPass = (TextView)view.findViewById(R.id.card_ispass);
            	view.setTag(holder);
            }else{
            	holder = (Holder)view.getTag();
            }
            holder.cardName.setText(allBanks.get(index).getBankNameValue());
            holder.cardNum.setText(allBanks.get(index).getBankCardNumberValue());
            // parseBoolean is true only for "true" in any letter case. So "TRUE" shows as passed,
            // while "1", "yes" or null show as not passed.
            holder.isPass.setText(Boolean.parseBoolean(allBanks.get(index).getIsPassValue())?getString(R.string.banklist_pass):getString(R.string.banklist_unpass));
            return view;
        }
        
        private class Holder 
        {
        	public TextView cardName;
        	
        	public TextView cardNum;
        	
        	public TextView isPass;
        }

    }

    /**
     * Closes the waiting dialog first. On status 200 it parses the body and signals the handler;
     * any other status shows the network toast.
     */
    private class BanksListCallBack implements HttpSendGetCallBack
    {
        @Override
        public void onResult(int requestCode, int resultCode, String result)
        {
            switch (requestCode)
            {
                case GETBANKS_CODE:
                	closeNetWaitingDialog();
                    if (resultCode == 200)
                    {
                    	getBanksEntity.setCallBackParams(result);
                        handler.sendEmptyMessage(requestCode);
                    }else{
                    	showToast(R.string.check_net);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * The add button opens AddBankCardActivity on top of this list.
     */
    private class BanksListActivityOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.add_bank:
                    BanksListActivity.this.startActivity(new Intent(BanksListActivity.this, AddBankCardActivity.class));
                    break;

                default:
                    break;
            }
        }
    }
}
