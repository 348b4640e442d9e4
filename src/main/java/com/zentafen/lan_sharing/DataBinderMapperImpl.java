/*
 * Turns a layout id and an inflated root view into the matching generated binding. getDataBinder
 * checks the root's tag against the TAGS entry for the id and then calls create. getLayoutId runs
 * the same table backwards from a tag, and convertBrIdToString maps variable ids to names through
 * BR_NAMES. TAGS and the create chain must list the same layouts, or a layout passes the tag check
 * and still gets null from create.
 */
package com.zentafen.lan_sharing;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentafen.lan_sharing.databinding.*;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each binding layout (its root carries the tag "layout/NAME_0") to its *BindingImpl. A new
 * binding layout adds one row to TAGS and one case to create.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by layout resource id; for example, R.layout.item_file maps to layout/item_file_0.
   */
  private static final SparseArray<String> TAGS = new SparseArray<>();

  static {
    TAGS.put(R.layout.activity_app, "layout/activity_app_0");
    TAGS.put(R.layout.activity_main, "layout/activity_main_0");
    TAGS.put(R.layout.activity_permissions, "layout/activity_permissions_0");
    TAGS.put(R.layout.activity_setting, "layout/activity_setting_0");
    TAGS.put(R.layout.activity_share_receive, "layout/activity_share_receive_0");
    TAGS.put(R.layout.activity_user_profile, "layout/activity_user_profile_0");
    TAGS.put(R.layout.activity_vip, "layout/activity_vip_0");
    TAGS.put(R.layout.activity_web, "layout/activity_web_0");
    TAGS.put(R.layout.dialog_join_room, "layout/dialog_join_room_0");
    TAGS.put(R.layout.dialog_login, "layout/dialog_login_0");
    TAGS.put(R.layout.dialog_qrcode, "layout/dialog_qrcode_0");
    TAGS.put(R.layout.dialog_register, "layout/dialog_register_0");
    TAGS.put(R.layout.fragment_image, "layout/fragment_image_0");
    TAGS.put(R.layout.item_app, "layout/item_app_0");
    TAGS.put(R.layout.item_file, "layout/item_file_0");
    TAGS.put(R.layout.item_function, "layout/item_function_0");
    TAGS.put(R.layout.item_plan, "layout/item_plan_0");
    TAGS.put(R.layout.popup_clipboard, "layout/popup_clipboard_0");
    // other versions
    TAGS.put(R.layout.activity_main2, "layout/activity_main2_0");
    TAGS.put(R.layout.activity_interactive, "layout/activity_interactive_0");
    TAGS.put(R.layout.item_app2, "layout/item_app2_0");
  }

  /**
   * Ids are compared one at a time in the same order as TAGS; an id not listed here returns null
   * even when TAGS has it.
   */
  private static ViewDataBinding create(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_app) return new ActivityAppBindingImpl(component, view);
    if (layoutId == R.layout.activity_main) return new ActivityMainBindingImpl(component, view);
    if (layoutId == R.layout.activity_permissions) return new ActivityPermissionsBindingImpl(component, view);
    if (layoutId == R.layout.activity_setting) return new ActivitySettingBindingImpl(component, view);
    if (layoutId == R.layout.activity_share_receive) return new ActivityShareReceiveBindingImpl(component, view);
    if (layoutId == R.layout.activity_user_profile) return new ActivityUserProfileBindingImpl(component, view);
    if (layoutId == R.layout.activity_vip) return new ActivityVipBindingImpl(component, view);
    if (layoutId == R.layout.activity_web) return new ActivityWebBindingImpl(component, view);
    if (layoutId == R.layout.dialog_join_room) return new DialogJoinRoomBindingImpl(component, view);
    if (layoutId == R.layout.dialog_login) return new DialogLoginBindingImpl(component, view);
    if (layoutId == R.layout.dialog_qrcode) return new DialogQrcodeBindingImpl(component, view);
    if (layoutId == R.layout.dialog_register) return new DialogRegisterBindingImpl(component, view);
    if (layoutId == R.layout.fragment_image) return new FragmentImageBindingImpl(component, view);
    if (layoutId == R.layout.item_app) return new ItemAppBindingImpl(component, view);
    if (layoutId == R.layout.item_file) return new ItemFileBindingImpl(component, view);
    if (layoutId == R.layout.item_function) return new ItemFunctionBindingImpl(component, view);
    if (layoutId == R.layout.item_plan) return new ItemPlanBindingImpl(component, view);
    if (layoutId == R.layout.popup_clipboard) return new PopupClipboardBindingImpl(component, view);
    // other versions
    if (layoutId == R.layout.activity_main2) return new ActivityMain2BindingImpl(component, view);
    if (layoutId == R.layout.activity_interactive) return new ActivityInteractiveBindingImpl(component, view);
    if (layoutId == R.layout.item_app2) return new ItemApp2BindingImpl(component, view);
    return null;
  }

  /**
   * Indexed by the ids in BR, so the order must stay the same as theirs: index 3 is m.
   */
  private static final String[] BR_NAMES = {"_all", "appInfo", "fileEntity", "m", "serverData", "user"};

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String expected = TAGS.get(layoutId);
    // Layouts that are no binding layouts give null, so their views are used as they are.
    if (expected == null) {
      return null;
    }
    // The tag is compared by equals, so a root inflated from another layout fails. For example,
    // item_app's root carries layout/item_app_0, while a request for item_app2 expects
    // layout/item_app2_0, so an IllegalArgumentException follows. A root with no tag at all gets a
    // RuntimeException first.
    Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (!expected.equals(tag)) {
      throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
    }
    // Reached only with a matching tag, so the Impl constructor can map the views by their ids.
    return create(component, view, layoutId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No binding layout of the app has a <merge> root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A linear search over all 21 entries; layout/item_app2_0 returns R.layout.item_app2.
    for (int i = 0; i < TAGS.size(); i++) {
      if (TAGS.valueAt(i).equals(tag)) {
        return TAGS.keyAt(i);
      }
    }
    // 0 marks a tag that belongs to no layout in this table.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0..5, such as -1 or 6, give null instead of an index error.
    return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh empty list: this mapper brings in no further mappers to merge.
    return new ArrayList<>();
  }
}
