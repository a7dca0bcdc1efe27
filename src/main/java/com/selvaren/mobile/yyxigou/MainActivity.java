/*
 * Hosts five tab fragments in one container and swaps them with FragmentTransaction.replace. The
 * current tab index lives in the static CommParam.MAIN_PAGE, so it is kept across onResume calls.
 * A BadgeView on the cart tab mirrors the static CommParam.CART_NO, is updated by addShopCart and
 * subShopCart, and is recomputed on each resume. onCreate must run first because it creates the
 * fragment manager and badge that the tab and cart methods use.
 */
package com.selvaren.mobile.yyxigou;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jauker.widget.BadgeView;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class MainActivity extends Activity implements View.OnClickListener{
    
	private ImageView tab_main_page,tab_allgoods,tab_newest,tab_shopping_cart,tab_myself;
	private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Each fragment is created on the first selection of its tab and reused afterwards, so a tab
     * keeps one instance for the life of the activity.
     */
    private MainFragment main_fragment;
    private AllGoodsFragment allgoods_fragment;
    private NewPublishFragment newest_fragment;
    private ShoppingCartFragment shopping_cart_fragment;
    private MyselfFragment myself_fragment;
    private SharedPreferences sharedata;
    private SharedPreferences.Editor editor;
    public LinearLayout ll_shopcart;
	public BadgeView badgeView;
    
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ScreenStatusTool.setStatusBarTint(this);
		tab_main_page = (ImageView) findViewById(R.id.tab_main_page);
		tab_allgoods = (ImageView) findViewById(R.id.tab_allgoods);
		tab_newest = (ImageView) findViewById(R.id.tab_newest);
		tab_shopping_cart = (ImageView) findViewById(R.id.tab_shopping_cart);
		tab_myself = (ImageView) findViewById(R.id.tab_myself);
		ll_shopcart = (LinearLayout) findViewById(R.id.ll_shopcart);
		
		tab_main_page.setOnClickListener(this);
		tab_allgoods.setOnClickListener(this);
	    tab_newest.setOnClickListener(this);
	    tab_shopping_cart.setOnClickListener(this);
	    tab_myself.setOnClickListener(this);
	    
        sharedata = getSharedPreferences("yydata", MODE_PRIVATE);
	    editor = sharedata.edit();
	   
	    fragmentManager = getFragmentManager();
		badgeView = new BadgeView(this); 
		badgeView.setTargetView(ll_shopcart);
		badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
    	badgeView.setBadgeMargin(0, 0, 5, 0);
		badgeView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC));
		badgeView.setBackground(20, CommParam.MAIN_COLOR);
		
		// Launching with an int extra "code" of 1 opens the cart fragment directly; onResume still
		// runs afterwards and selects the tab held in CommParam.MAIN_PAGE, which this branch does
		// not change.
		if(getIntent().getIntExtra("code", 0) == 1){
			ShoppingCartFragment fragmen = new ShoppingCartFragment();
			FragmentManager fmanger = getFragmentManager();
	    	FragmentTransaction ftran = fmanger.beginTransaction();
	    	ftran.replace(R.id.container, fragmen);
	    	ftran.commit();
			setTabSelection(3);
		}
	}
    
	/**
	 * The badge is hidden first and shown only for a positive count, so a CART_NO of 0 stays
	 * invisible while 2 shows the number 2.
	 */
	public void initShopCart(){
		badgeView.setVisibility(View.INVISIBLE);
	    badgeView.setBadgeCount(CommParam.CART_NO);
		if(CommParam.CART_NO > 0){
			badgeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * CART_LIST is treated as a set: adding the same object twice raises CART_NO only once, so the
	 * count tracks distinct entries.
	 */
	public void addShopCart(String object){
		if(!CommParam.CART_LIST.contains(object)){
		  CommParam.CART_LIST.add(object);
		  CommParam.CART_NO++;
		  badgeView.setBadgeCount(CommParam.CART_NO);
		  badgeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The count is decremented and the object removed in one step; once the count reaches zero or
	 * below the badge is hidden.
	 */
	public void subShopCart(String object){
		  CommParam.CART_NO--;
		  CommParam.CART_LIST.remove(object);
		  badgeView.setBadgeCount(CommParam.CART_NO);
		  if(CommParam.CART_NO <= 0){
			  badgeView.setVisibility(View.INVISIBLE);
		  }
	}
    /**
     * Time of the last back press that showed the quit toast; starting at 0 makes the first press
     * always show the toast.
     */
    long exitTime = 0;       

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {  
        boolean bResult = false;                     
        // Only the back key's ACTION_DOWN is handled here: off the first tab it returns to tab 0,
        // otherwise it needs a second press within 2000 ms. Example: a toast at time t, then a
        // press at t+1500 ms exits, while a press at t+2500 ms shows the toast again and restarts
        // the window.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
        	if(CommParam.MAIN_PAGE > 0){
        		CommParam.MAIN_PAGE = 0;
        		setTabSelection(CommParam.MAIN_PAGE);
        	}else{
        		  if ((System.currentTimeMillis() - exitTime) > 2000) {  
                      Toast.makeText(this, R.string.toast_quit, Toast.LENGTH_SHORT).show();                                
                      exitTime = System.currentTimeMillis();
                   } else {
                      finish();
                      System.exit(0);
                   }
        	}
        	// Returning true consumes the key, so the default back handling that would finish the
        	// activity does not run.
        	bResult = true;        
         } else {
             bResult = super.onKeyDown(keyCode, event);       
         }              
       return bResult;        
    } 
    
    /**
	 *此方法使用全局变量记录当前在哪个Tab页下
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Restoring the tab from the static index and recomputing the badge keep the screen in
		// step with CommParam values, which are static and public and can change while this
		// activity is not in front.
		setTabSelection(CommParam.MAIN_PAGE);
		initShopCart();
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    case R.id.tab_main_page:
	    	setTabSelection(0);
	    	// Each tab click both shows the fragment and records the index, which the back key and
	    	// onResume read.
	    	CommParam.MAIN_PAGE = 0;
		    break;
	    case R.id.tab_allgoods:
	    	CommParam.COMM_TYPE="";
	    	setTabSelection(1);
	    	CommParam.MAIN_PAGE = 1;
		    break;
	    case R.id.tab_newest:
	    	setTabSelection(2);
	    	CommParam.MAIN_PAGE = 2;
		    break;
	    case R.id.tab_shopping_cart:
	    	setTabSelection(3);
	    	CommParam.MAIN_PAGE = 3;
	    	break;
	    case R.id.tab_myself:
	    	setTabSelection(4);
	    	CommParam.MAIN_PAGE = 4;
	    	break;
	    default:
		    break;
		}
		
	}
	
	@SuppressLint("NewApi")
	public void setTabSelection(int index) {
		clearSelection();
		transaction = fragmentManager.beginTransaction();
		switch (index) {
		case 0:
			tab_main_page.setImageResource(R.drawable.main_page_select);
			if (main_fragment == null) {
				main_fragment =new MainFragment();
			}
			transaction.replace(R.id.container, main_fragment);
			break;
		case 1:
			tab_allgoods.setImageResource(R.drawable.allgoods_select);
			if(allgoods_fragment == null){
	        	allgoods_fragment = new AllGoodsFragment();
	        }
			transaction.replace(R.id.container, allgoods_fragment);
			break;
		case 2:
			tab_newest.setImageResource(R.drawable.newest_select);
			if (newest_fragment == null) {
				newest_fragment =new NewPublishFragment();
			}
			transaction.replace(R.id.container, newest_fragment);
			break;
		case 3:
			tab_shopping_cart.setImageResource(R.drawable.shopping_cart_select);
			if (shopping_cart_fragment == null) {
				shopping_cart_fragment =new ShoppingCartFragment();
			}
			transaction.replace(R.id.container, shopping_cart_fragment);
			break;
		case 4:
			tab_myself.setImageResource(R.drawable.myself_select);
			if (myself_fragment == null) {
				myself_fragment =new MyselfFragment();
			}
			transaction.replace(R.id.container, myself_fragment);
			break;
	    }
		transaction.commit();
	}
	
	 
	private void clearSelection() {
		tab_main_page.setImageResource(R.drawable.main_page_unselect);
		tab_allgoods.setImageResource(R.drawable.allgoods_unselect);
		tab_newest.setImageResource(R.drawable.newest_unselect);
		tab_shopping_cart.setImageResource(R.drawable.shopping_cart_unselect);
		tab_myself.setImageResource(R.drawable.myself_unselect);
	}

}
