/*
 * Maps a layout resource id and an inflated view to the binding object that wraps that view,
 * checking the view's root tag before building anything. The static table layoutIds turns each of
 * 62 R.layout ids into a local number from 1 to 62. getDataBinder reads that number, requires a
 * non-null tag on the view, and hands off to one of two switch methods split at 50. In each case
 * the tag is compared with "layout/<name>_0" and the matching binding class is constructed.
 * getLayoutId goes the other way, turning a tag string back into an R.layout id by scanning the
 * same table.
 */
package com.lanletia.barcode.scanner;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ActivitySettingsAboutusBinding;
import app.databinding.DialogAutoFillBinding;
import app.databinding.ItemBatchScanBinding;
import app.databinding.ActivityDrawHistoryBinding;
import app.databinding.ActivityAddFilterLinkBinding;
import app.databinding.TextFormBinding;
import app.databinding.TitleBinding;
import app.databinding.DialogConfirmBinding;
import app.databinding.SettingsBinding;
import app.databinding.ScanHeaderBinding;
import app.databinding.AvatarBinding;
import app.databinding.TitledFormBinding;
import app.databinding.ListHeaderBinding;
import app.databinding.ScannerBinding;
import app.databinding.SwitchCardBinding;
import app.databinding.SettingsBinding2;
import app.databinding.ScanSettingsBinding;
import app.databinding.ImageFramePanelBinding;
import app.databinding.EditTextPanelBinding;
import app.databinding.IconButtonPanelBinding;
import app.databinding.SwitchListBinding;
import app.databinding.DetailBinding;
import app.databinding.FormBinding;
import app.databinding.CardListItemBinding;
import app.databinding.ListPanelBinding;
import app.databinding.UnbindVerifyActivityBindingImpl;
import app.databinding.LinearItemBindingImpl;
import app.databinding.CardItemBindingImpl;
import app.databinding.LoginBinding2;
import app.databinding.BatchInterceptBinding;
import app.databinding.ScanResultBinding;
import app.databinding.BatchHomeBinding2;
import app.databinding.ItemCardBinding;
import app.databinding.ActivityLogoffSmsBinding;
import app.databinding.ActivityBatchNewfileBinding;
import app.databinding.ActivityUserLogoffBinding;
import app.databinding.TitleListBinding;
import app.databinding.ProfileBinding;
import app.databinding.MainNavigationBinding;
import app.databinding.BatchScanBinding2;
import app.databinding.ScanGuideBinding;
import app.databinding.AboutFragmentBinding;
import app.databinding.ItemSettingBinding;
import app.databinding.ScanSettingsBinding2;
import app.databinding.BatchScDetailBinding2;
import app.databinding.BottomButtonsBindingImpl;
import app.databinding.CardItemBindingImpl2;
import app.databinding.CommonTitleBindingImpl;
import app.databinding.RecycleBinBindingImpl;
import app.databinding.BatchSearchBinding2;
import app.databinding.WebPageBinding;
import app.databinding.SingleTextBinding;
import app.databinding.ImageLoadingBinding;
import app.databinding.ResultDetailBinding;
import app.databinding.ScanSettingsBinding3;
import app.databinding.ProgressWebBinding;
import app.databinding.TextPanelBinding;
import app.databinding.ScanHistoryBinding;
import app.databinding.EditTextBinding;
import app.databinding.StatsBinding;
import app.databinding.CardBinding;
import app.databinding.SettingsBindingImpl;

/**
 * Has no instance fields; every lookup reads the shared static layoutIds table, so all instances
 * answer the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are R.layout resource ids and values are local numbers 1 through 62 that must equal the
     * case labels in the two group methods. The initial capacity of 62 equals the number of puts
     * below, so filling it does not grow the array. SparseIntArray.get returns 0 for an absent
     * key, which is why numbering starts at 1: a value of 0 means the layout is not in this table.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(62);

    static {
        // Local numbers follow the alphabetical order of the layout names. Adding a layout means
        // adding a put here and a case in the group its number falls into; any number above 100
        // would also need a third group branch in getDataBinder.
        layoutIds.put(R.layout.activity_add_filter_link, 1);
        layoutIds.put(R.layout.activity_add_intercept, 2);
        layoutIds.put(R.layout.activity_batch_draw, 3);
        layoutIds.put(R.layout.activity_batch_file_import_guide, 4);
        layoutIds.put(R.layout.activity_batch_formats, 5);
        layoutIds.put(R.layout.activity_batch_intercept, 6);
        layoutIds.put(R.layout.activity_batch_newfile, 7);
        layoutIds.put(R.layout.activity_batch_scan, 8);
        layoutIds.put(R.layout.activity_batch_scdetail, 9);
        layoutIds.put(R.layout.activity_batch_search, 10);
        layoutIds.put(R.layout.activity_batch_setting, 11);
        layoutIds.put(R.layout.activity_batch_text_import, 12);
        layoutIds.put(R.layout.activity_draw_barcode, 13);
        layoutIds.put(R.layout.activity_draw_history, 14);
        layoutIds.put(R.layout.activity_draw_qrcode, 15);
        layoutIds.put(R.layout.activity_draw_qrdetail, 16);
        layoutIds.put(R.layout.activity_drawlist_batch, 17);
        layoutIds.put(R.layout.activity_filter_link, 18);
        layoutIds.put(R.layout.activity_login_sms, 19);
        layoutIds.put(R.layout.activity_logoff_sms, 20);
        layoutIds.put(R.layout.activity_main, 21);
        layoutIds.put(R.layout.activity_member_center, 22);
        layoutIds.put(R.layout.activity_recycle_bin, 23);
        layoutIds.put(R.layout.activity_scan_detail, 24);
        layoutIds.put(R.layout.activity_scan_history, 25);
        layoutIds.put(R.layout.activity_settings_aboutus, 26);
        layoutIds.put(R.layout.activity_settings_scan, 27);
        layoutIds.put(R.layout.activity_splash, 28);
        layoutIds.put(R.layout.activity_splash_csj, 29);
        layoutIds.put(R.layout.activity_unbind_device, 30);
        layoutIds.put(R.layout.activity_unbind_sms, 31);
        layoutIds.put(R.layout.activity_user_info, 32);
        layoutIds.put(R.layout.activity_user_logoff, 33);
        layoutIds.put(R.layout.common_photo_browser, 34);
        layoutIds.put(R.layout.common_preview_document, 35);
        layoutIds.put(R.layout.common_preview_xls_web, 36);
        layoutIds.put(R.layout.common_web_view, 37);
        layoutIds.put(R.layout.dialog_agreement, 38);
        layoutIds.put(R.layout.dialog_auto_fill, 39);
        layoutIds.put(R.layout.dialog_common, 40);
        layoutIds.put(R.layout.dialog_input, 41);
        layoutIds.put(R.layout.dialog_input_code_length, 42);
        layoutIds.put(R.layout.dialog_input_textview, 43);
        layoutIds.put(R.layout.dialog_toast, 44);
        layoutIds.put(R.layout.fragment_batch_home, 45);
        layoutIds.put(R.layout.fragment_home, 46);
        layoutIds.put(R.layout.fragment_settings, 47);
        layoutIds.put(R.layout.header_home_menu, 48);
        layoutIds.put(R.layout.header_search_title, 49);
        // Number 50 is the last one handled by getDataBinderForFirstGroup. The split is pure
        // arithmetic, not by layout kind, so this item layout is dispatched together with the
        // activities and dialogs.
        layoutIds.put(R.layout.item_barcode_intercept, 50);
        // Number 51 starts the second group: (51 - 1) / 50 is 1, so this entry and the eleven
        // after it are built in getDataBinderForSecondGroup.
        layoutIds.put(R.layout.item_batch_draw, 51);
        layoutIds.put(R.layout.item_batch_scan, 52);
        layoutIds.put(R.layout.item_bind_device, 53);
        layoutIds.put(R.layout.item_code_format, 54);
        layoutIds.put(R.layout.item_empty, 55);
        layoutIds.put(R.layout.item_file, 56);
        layoutIds.put(R.layout.item_filter_link, 57);
        layoutIds.put(R.layout.item_menu_view, 58);
        layoutIds.put(R.layout.item_scan_result, 59);
        layoutIds.put(R.layout.item_scan_search, 60);
        layoutIds.put(R.layout.layout_common_title, 61);
        // 62 is the highest number, so (62 - 1) / 50 = 1 is the largest group index getDataBinder
        // can compute from this table.
        layoutIds.put(R.layout.loading_tip, 62);
    }

    /**
     * Bindings for layouts defined in the library are not in layoutIds, so this mapper returns
     * null for them. They are reached only through the mapper listed here.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single mapper added, and a new instance is created on
        // every call rather than kept in a field.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Returns null for a layout id absent from layoutIds. For an id in the table, it returns the
     * binding from the group method, or throws when the view's tag is null or does not match.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
        int layoutId) {
        // An unknown layoutId yields 0 here, and the next test turns that into the null result at
        // the end.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root view's tag is what each case compares with its expected "layout/<name>_0"
            // string. It is read once here and passed to whichever group method runs.
            final Object tag = view.getTag();
            // A known layout whose view has no tag cannot match any case, so the caller gets a
            // RuntimeException rather than a null that would look like an unknown layout.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Layouts are dispatched in groups of 50
            int group = (localizedLayoutId - 1) / 50;
            // Example: local number 27 gives (27 - 1) / 50 = 0 and goes to the first group; 50
            // gives 49 / 50 = 0, still first; 51 gives 50 / 50 = 1, second.
            if (group == 0) {
                return getDataBinderForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
            }
            // Only groups 0 and 1 are handled. With numbers capped at 62 no larger group arises,
            // so the null below is reached only for unknown ids.
            if (group == 1) {
                return getDataBinderForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
        int layoutId) {
        // A null or empty array returns null before the table is consulted, so views[0] below is
        // never read out of bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same table lookup as the single-view overload, so an unknown id skips the tag
        // check entirely.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is inspected; for a layout in the table a null tag there
            // throws RuntimeException.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Handles local numbers 1 to 50. Each case builds its binding only when the tag equals that
     * layout's literal, and otherwise throws IllegalArgumentException naming the layout and the
     * received tag. A view inflated from another layout is therefore rejected instead of being
     * wrapped by the wrong class. getDataBinder calls this only after ruling out a null tag; a
     * direct caller passing null gets the exception with "null" in its message.
     */
    public final ViewDataBinding getDataBinderForFirstGroup(DataBindingComponent bindingComponent, View view,
        int localizedLayoutId, Object tag) {
        // There is no default branch: a number outside 1 to 50 leaves the switch and reaches the
        // null return at the end.
        switch(localizedLayoutId) {
            case 1: {
                // equals is called on the literal, so a tag that is not a String, such as an
                // Integer, compares false instead of failing a cast. The message below then prints
                // that tag's toString.
                if ("layout/activity_add_filter_link_0".equals(tag)) {
                    return new ActivityAddFilterLinkBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_filter_link is invalid. Received: " + tag);
            }
            case 2: {
                if ("layout/activity_add_intercept_0".equals(tag)) {
                    // The layout name is not a guide to the class it gets; here
                    // activity_add_intercept yields a TextFormBinding, and the caller receives
                    // that type behind the ViewDataBinding return type.
                    return new TextFormBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_intercept is invalid. Received: " + tag);
            }
            case 3: {
                if ("layout/activity_batch_draw_0".equals(tag)) {
                    return new ScanSettingsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_draw is invalid. Received: " + tag);
            }
            case 4: {
                if ("layout/activity_batch_file_import_guide_0".equals(tag)) {
                    return new TitleBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_file_import_guide is invalid. Received: " + tag);
            }
            case 5: {
                if ("layout/activity_batch_formats_0".equals(tag)) {
                    return new DialogConfirmBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_formats is invalid. Received: " + tag);
            }
            case 6: {
                if ("layout/activity_batch_intercept_0".equals(tag)) {
                    return new BatchInterceptBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_intercept is invalid. Received: " + tag);
            }
            case 7: {
                if ("layout/activity_batch_newfile_0".equals(tag)) {
                    return new ActivityBatchNewfileBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_newfile is invalid. Received: " + tag);
            }
            case 8: {
                if ("layout/activity_batch_scan_0".equals(tag)) {
                    return new BatchScanBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_scan is invalid. Received: " + tag);
            }
            case 9: {
                if ("layout/activity_batch_scdetail_0".equals(tag)) {
                    return new BatchScDetailBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_scdetail is invalid. Received: " + tag);
            }
            case 10: {
                if ("layout/activity_batch_search_0".equals(tag)) {
                    return new BatchSearchBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_search is invalid. Received: " + tag);
            }
            case 11: {
                if ("layout/activity_batch_setting_0".equals(tag)) {
                    return new ScanSettingsBinding3(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_setting is invalid. Received: " + tag);
            }
            case 12: {
                if ("layout/activity_batch_text_import_0".equals(tag)) {
                    return new EditTextBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_batch_text_import is invalid. Received: " + tag);
            }
            case 13: {
                if ("layout/activity_draw_barcode_0".equals(tag)) {
                    // activity_draw_barcode gets SettingsBindingImpl, while activity_settings_scan
                    // in case 27 gets SettingsBinding and activity_draw_qrdetail in case 16 gets
                    // SettingsBinding2. These are three distinct imported classes, so the case
                    // each one sits in decides which type is built.
                    return new SettingsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_draw_barcode is invalid. Received: " + tag);
            }
            case 14: {
                if ("layout/activity_draw_history_0".equals(tag)) {
                    return new ActivityDrawHistoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_draw_history is invalid. Received: " + tag);
            }
            case 15: {
                if ("layout/activity_draw_qrcode_0".equals(tag)) {
                    return new TitledFormBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_draw_qrcode is invalid. Received: " + tag);
            }
            case 16: {
                if ("layout/activity_draw_qrdetail_0".equals(tag)) {
                    return new SettingsBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_draw_qrdetail is invalid. Received: " + tag);
            }
            case 17: {
                if ("layout/activity_drawlist_batch_0".equals(tag)) {
                    return new SwitchListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_drawlist_batch is invalid. Received: " + tag);
            }
            case 18: {
                if ("layout/activity_filter_link_0".equals(tag)) {
                    return new ListPanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_filter_link is invalid. Received: " + tag);
            }
            case 19: {
                if ("layout/activity_login_sms_0".equals(tag)) {
                    return new LoginBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_sms is invalid. Received: " + tag);
            }
            case 20: {
                if ("layout/activity_logoff_sms_0".equals(tag)) {
                    return new ActivityLogoffSmsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_logoff_sms is invalid. Received: " + tag);
            }
            case 21: {
                if ("layout/activity_main_0".equals(tag)) {
                    // activity_main is the layout whose tag must read "layout/activity_main_0"; a
                    // main view carrying any other tag string fails here with
                    // IllegalArgumentException.
                    return new MainNavigationBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            }
            case 22: {
                if ("layout/activity_member_center_0".equals(tag)) {
                    return new ScanSettingsBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_member_center is invalid. Received: " + tag);
            }
            case 23: {
                if ("layout/activity_recycle_bin_0".equals(tag)) {
                    return new RecycleBinBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_recycle_bin is invalid. Received: " + tag);
            }
            case 24: {
                if ("layout/activity_scan_detail_0".equals(tag)) {
                    return new ResultDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_scan_detail is invalid. Received: " + tag);
            }
            case 25: {
                if ("layout/activity_scan_history_0".equals(tag)) {
                    return new ScanHistoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_scan_history is invalid. Received: " + tag);
            }
            case 26: {
                if ("layout/activity_settings_aboutus_0".equals(tag)) {
                    return new ActivitySettingsAboutusBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_settings_aboutus is invalid. Received: " + tag);
            }
            case 27: {
                if ("layout/activity_settings_scan_0".equals(tag)) {
                    return new SettingsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_settings_scan is invalid. Received: " + tag);
            }
            case 28: {
                if ("layout/activity_splash_0".equals(tag)) {
                    return new ListHeaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
            }
            case 29: {
                if ("layout/activity_splash_csj_0".equals(tag)) {
                    return new ImageFramePanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash_csj is invalid. Received: " + tag);
            }
            case 30: {
                if ("layout/activity_unbind_device_0".equals(tag)) {
                    return new DetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_unbind_device is invalid. Received: " + tag);
            }
            case 31: {
                if ("layout/activity_unbind_sms_0".equals(tag)) {
                    return new UnbindVerifyActivityBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_unbind_sms is invalid. Received: " + tag);
            }
            case 32: {
                if ("layout/activity_user_info_0".equals(tag)) {
                    return new ScanResultBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
            }
            case 33: {
                if ("layout/activity_user_logoff_0".equals(tag)) {
                    return new ActivityUserLogoffBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_user_logoff is invalid. Received: " + tag);
            }
            case 34: {
                if ("layout/common_photo_browser_0".equals(tag)) {
                    return new ScanGuideBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for common_photo_browser is invalid. Received: " + tag);
            }
            case 35: {
                if ("layout/common_preview_document_0".equals(tag)) {
                    return new BottomButtonsBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for common_preview_document is invalid. Received: " + tag);
            }
            case 36: {
                if ("layout/common_preview_xls_web_0".equals(tag)) {
                    return new WebPageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for common_preview_xls_web is invalid. Received: " + tag);
            }
            case 37: {
                if ("layout/common_web_view_0".equals(tag)) {
                    return new ProgressWebBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for common_web_view is invalid. Received: " + tag);
            }
            case 38: {
                if ("layout/dialog_agreement_0".equals(tag)) {
                    return new StatsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_agreement is invalid. Received: " + tag);
            }
            case 39: {
                if ("layout/dialog_auto_fill_0".equals(tag)) {
                    return new DialogAutoFillBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_auto_fill is invalid. Received: " + tag);
            }
            case 40: {
                if ("layout/dialog_common_0".equals(tag)) {
                    return new ScanHeaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_common is invalid. Received: " + tag);
            }
            case 41: {
                if ("layout/dialog_input_0".equals(tag)) {
                    return new ScannerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_input is invalid. Received: " + tag);
            }
            case 42: {
                if ("layout/dialog_input_code_length_0".equals(tag)) {
                    return new EditTextPanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_input_code_length is invalid. Received: " + tag);
            }
            case 43: {
                if ("layout/dialog_input_textview_0".equals(tag)) {
                    return new FormBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_input_textview is invalid. Received: " + tag);
            }
            case 44: {
                if ("layout/dialog_toast_0".equals(tag)) {
                    return new LinearItemBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_toast is invalid. Received: " + tag);
            }
            case 45: {
                if ("layout/fragment_batch_home_0".equals(tag)) {
                    return new BatchHomeBinding2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_batch_home is invalid. Received: " + tag);
            }
            case 46: {
                if ("layout/fragment_home_0".equals(tag)) {
                    return new TitleListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            }
            case 47: {
                if ("layout/fragment_settings_0".equals(tag)) {
                    return new AboutFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
            }
            case 48: {
                if ("layout/header_home_menu_0".equals(tag)) {
                    return new CardItemBindingImpl2(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for header_home_menu is invalid. Received: " + tag);
            }
            case 49: {
                if ("layout/header_search_title_0".equals(tag)) {
                    return new SingleTextBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for header_search_title is invalid. Received: " + tag);
            }
            case 50: {
                if ("layout/item_barcode_intercept_0".equals(tag)) {
                    // This is the last case of the first group. Giving this layout a number above
                    // 50 would also require moving its case into getDataBinderForSecondGroup, or
                    // the lookup would return null.
                    return new TextPanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_barcode_intercept is invalid. Received: " + tag);
            }
        }
        // Reached only for a number with no case, which getDataBinder never passes here.
        return null;
    }

    /**
     * Follows the same contract as the first group for local numbers 51 to 62. A matching tag
     * builds the binding, any other tag throws IllegalArgumentException, and a number without a
     * case returns null.
     */
    public final ViewDataBinding getDataBinderForSecondGroup(DataBindingComponent bindingComponent, View view,
        int localizedLayoutId, Object tag) {
        switch(localizedLayoutId) {
            case 51: {
                if ("layout/item_batch_draw_0".equals(tag)) {
                    // Example: a view inflated from item_batch_draw maps to local 51, gets group
                    // (51 - 1) / 50 = 1, and arrives here. With tag "layout/item_batch_draw_0" it
                    // yields a CardBinding.
                    return new CardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_batch_draw is invalid. Received: " + tag);
            }
            case 52: {
                if ("layout/item_batch_scan_0".equals(tag)) {
                    return new ItemBatchScanBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_batch_scan is invalid. Received: " + tag);
            }
            case 53: {
                if ("layout/item_bind_device_0".equals(tag)) {
                    return new AvatarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_bind_device is invalid. Received: " + tag);
            }
            case 54: {
                if ("layout/item_code_format_0".equals(tag)) {
                    return new SwitchCardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_code_format is invalid. Received: " + tag);
            }
            case 55: {
                if ("layout/item_empty_0".equals(tag)) {
                    return new IconButtonPanelBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
            }
            case 56: {
                if ("layout/item_file_0".equals(tag)) {
                    return new CardListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_file is invalid. Received: " + tag);
            }
            case 57: {
                if ("layout/item_filter_link_0".equals(tag)) {
                    // item_filter_link is built with CardItemBindingImpl, while header_home_menu
                    // in the first group uses CardItemBindingImpl2. The similar names belong to
                    // separate classes.
                    return new CardItemBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_filter_link is invalid. Received: " + tag);
            }
            case 58: {
                if ("layout/item_menu_view_0".equals(tag)) {
                    return new ItemCardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_menu_view is invalid. Received: " + tag);
            }
            case 59: {
                if ("layout/item_scan_result_0".equals(tag)) {
                    return new ProfileBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_scan_result is invalid. Received: " + tag);
            }
            case 60: {
                if ("layout/item_scan_search_0".equals(tag)) {
                    return new ItemSettingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_scan_search is invalid. Received: " + tag);
            }
            case 61: {
                if ("layout/layout_common_title_0".equals(tag)) {
                    return new CommonTitleBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_common_title is invalid. Received: " + tag);
            }
            case 62: {
                if ("layout/loading_tip_0".equals(tag)) {
                    // loading_tip holds number 62, the top of the table. A layout numbered 63
                    // would need both a put in the static block and a case here.
                    return new ImageLoadingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for loading_tip is invalid. Received: " + tag);
            }
        }
        // Reached only for a number outside 51 to 62, which the group arithmetic never sends to
        // this method.
        return null;
    }

    /**
     * The bindings notify only BR._all.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The id is compared by value with app.BR._all, and every other id returns null. Names for
        // any other property id cannot be recovered through this mapper.
        return localId == app.BR._all ? "_all" : null;
    }

    /**
     * The tag of a layout's root is "layout/<name>_0", so the name leads back to the layout id.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value as a tag that matches nothing, so callers cannot
        // tell the two apart by the result.
        if (tag == null) {
            return 0;
        }
        // The scan is linear over every key and builds a fresh string per entry, resolving each
        // name through the application's Resources. The first match ends the loop.
        for (int i = 0; i < layoutIds.size(); i++) {
            // keyAt gives the R.layout id, not the local number, so the method returns a resource
            // id such as R.layout.item_empty rather than 55.
            int layoutId = layoutIds.keyAt(i);
            // Example: tag "layout/loading_tip_0" matches only the key whose entry name is
            // loading_tip, and that key's resource id is returned. SparseIntArray keeps its keys
            // sorted ascending, so keys are checked in resource id order, not in the order of the
            // local numbers.
            if (tag.equals("layout/" + BCApplication.getAppContext().getResources().getResourceEntryName(layoutId) + "_0")) {
                return layoutId;
            }
        }
        // No key's entry name produced the tag, so the result is 0, the same value given for a
        // null tag.
        return 0;
    }
}
