/*
 * Maps an inflated layout's resource id, checked against the root view's tag, to the binding class
 * that wraps it. getDataBinder first turns the R.layout id into a private number from 1 to 13
 * through INTERNAL_LAYOUT_ID_LOOKUP, switches on it, and builds the binding only when the root tag
 * equals that layout's "layout/<name>_0" string. getLayoutId does the reverse, from that tag
 * string back to the R.layout id, and convertBrIdToString turns the numeric variable ids used by
 * the binding classes into their names. collectDependencies adds the base-adapters library mapper
 * alongside this one.
 */
package com.example.oyecuba;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.oyecuba.databinding.ActivityLoginBindingImpl;
import com.example.oyecuba.databinding.ActivityMainBindingImpl;
import com.example.oyecuba.databinding.ActivityPinBindingImpl;
import com.example.oyecuba.databinding.ActivityRechargeBindingImpl;
import com.example.oyecuba.databinding.ActivityReportBindingImpl;
import com.example.oyecuba.databinding.ActivityUnlockBindingImpl;
import com.example.oyecuba.databinding.ContentBalanceBindingImpl;
import com.example.oyecuba.databinding.ContentRechargeBindingImpl;
import com.example.oyecuba.databinding.DialogAddRechargeBindingImpl;
import com.example.oyecuba.databinding.DialogPaymentBindingImpl;
import com.example.oyecuba.databinding.ItemReportBindingImpl;
import com.example.oyecuba.databinding.ItemStatBindingImpl;
import com.example.oyecuba.databinding.ItemTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Written by the data-binding compiler in a Gradle build: maps each data-binding layout and its
 * root tag to the binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The private numbers run from 1 to 13 and are all positive, because SparseIntArray.get returns
   * 0 for an unknown key and getDataBinder treats 0 as not one of these layouts.
   */
  private static final int LAYOUT_ACTIVITY_LOGIN = 1;

  private static final int LAYOUT_ACTIVITY_MAIN = 2;

  private static final int LAYOUT_ACTIVITY_PIN = 3;

  private static final int LAYOUT_ACTIVITY_RECHARGE = 4;

  private static final int LAYOUT_ACTIVITY_REPORT = 5;

  private static final int LAYOUT_ACTIVITY_UNLOCK = 6;

  private static final int LAYOUT_CONTENT_BALANCE = 7;

  private static final int LAYOUT_CONTENT_RECHARGE = 8;

  private static final int LAYOUT_DIALOG_ADD_RECHARGE = 9;

  private static final int LAYOUT_DIALOG_PAYMENT = 10;

  private static final int LAYOUT_ITEM_REPORT = 11;

  private static final int LAYOUT_ITEM_STAT = 12;

  private static final int LAYOUT_ITEM_TITLE = 13;

  /**
   * The capacity of 13 matches the number of layouts. Adding a data-binding layout needs a new
   * constant, an entry here, a switch case and an entry in InnerLayoutIdLookup, all kept
   * consistent.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.activity_login, LAYOUT_ACTIVITY_LOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.activity_main, LAYOUT_ACTIVITY_MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.activity_pin, LAYOUT_ACTIVITY_PIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.activity_recharge, LAYOUT_ACTIVITY_RECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.activity_report, LAYOUT_ACTIVITY_REPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.activity_unlock, LAYOUT_ACTIVITY_UNLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.content_balance, LAYOUT_CONTENT_BALANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.content_recharge, LAYOUT_CONTENT_RECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.dialog_add_recharge, LAYOUT_DIALOG_ADD_RECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.dialog_payment, LAYOUT_DIALOG_PAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.item_report, LAYOUT_ITEM_REPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.item_stat, LAYOUT_ITEM_STAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.oyecuba.R.layout.item_title, LAYOUT_ITEM_TITLE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_pin gives 3 and takes the LAYOUT_ACTIVITY_PIN case. An id not
    // in the table gives 0, skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a root view with no tag fails with a
      // RuntimeException instead of getting a binding built on the wrong views.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_LOGIN: {
          // Only an exact string match is accepted. Any other tag, such as one from a different
          // layout, throws IllegalArgumentException naming the tag that was received.
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_MAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_PIN: {
          if ("layout/activity_pin_0".equals(tag)) {
            return new ActivityPinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_RECHARGE: {
          if ("layout/activity_recharge_0".equals(tag)) {
            return new ActivityRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_REPORT: {
          if ("layout/activity_report_0".equals(tag)) {
            return new ActivityReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITY_UNLOCK: {
          if ("layout/activity_unlock_0".equals(tag)) {
            return new ActivityUnlockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unlock is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENT_BALANCE: {
          if ("layout/content_balance_0".equals(tag)) {
            return new ContentBalanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_balance is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENT_RECHARGE: {
          if ("layout/content_recharge_0".equals(tag)) {
            return new ContentRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG_ADD_RECHARGE: {
          if ("layout/dialog_add_recharge_0".equals(tag)) {
            return new DialogAddRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOG_PAYMENT: {
          if ("layout/dialog_payment_0".equals(tag)) {
            return new DialogPaymentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_REPORT: {
          if ("layout/item_report_0".equals(tag)) {
            return new ItemReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_STAT: {
          if ("layout/item_stat_0".equals(tag)) {
            return new ItemStatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stat is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEM_TITLE: {
          if ("layout/item_title_0".equals(tag)) {
            return new ItemTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_title is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts is bound from several root views, so this overload returns null for
    // every id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gets the same answer as an unknown tag, 0.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/item_stat_0" gives R.layout.item_stat. A tag missing from the map gives
    // null, which becomes 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, 5 gives "report", the id that ItemReportBindingImpl.setVariable checks for. An
    // id with no entry yields null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds just one mapper, the base-adapters one, so the capacity is 1.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class, so Java fills the table only when the class is first used and not when
   * the mapper is loaded.
   */
  private static class InnerBrLookup {
    /**
     * Ids 0 to 11 must equal the numbers written into the binding classes: 5 for report, 10 for
     * stat and 11 for title.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "currentMethod");
      sKeys.put(2, "endDate");
      sKeys.put(3, "handler");
      sKeys.put(4, "mode");
      sKeys.put(5, "report");
      sKeys.put(6, "search");
      sKeys.put(7, "service");
      sKeys.put(8, "settings");
      sKeys.put(9, "startDate");
      sKeys.put(10, "stat");
      sKeys.put(11, "title");
    }
  }

  /**
   * The keys must be exactly the tag strings tested in getDataBinder's switch, or getLayoutId and
   * getDataBinder stop agreeing.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_login_0", com.example.oyecuba.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.example.oyecuba.R.layout.activity_main);
      sKeys.put("layout/activity_pin_0", com.example.oyecuba.R.layout.activity_pin);
      sKeys.put("layout/activity_recharge_0", com.example.oyecuba.R.layout.activity_recharge);
      sKeys.put("layout/activity_report_0", com.example.oyecuba.R.layout.activity_report);
      sKeys.put("layout/activity_unlock_0", com.example.oyecuba.R.layout.activity_unlock);
      sKeys.put("layout/content_balance_0", com.example.oyecuba.R.layout.content_balance);
      sKeys.put("layout/content_recharge_0", com.example.oyecuba.R.layout.content_recharge);
      sKeys.put("layout/dialog_add_recharge_0", com.example.oyecuba.R.layout.dialog_add_recharge);
      sKeys.put("layout/dialog_payment_0", com.example.oyecuba.R.layout.dialog_payment);
      sKeys.put("layout/item_report_0", com.example.oyecuba.R.layout.item_report);
      sKeys.put("layout/item_stat_0", com.example.oyecuba.R.layout.item_stat);
      sKeys.put("layout/item_title_0", com.example.oyecuba.R.layout.item_title);
    }
  }
}
