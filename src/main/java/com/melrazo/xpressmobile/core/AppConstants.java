/*
 * Builds, once when the class loads, a registry of the app's eleven modules keyed by a two-letter
 * code. Each ModuleItem gets a display name, the activity class to open, a small and a large
 * drawable, the same code as its key, and a number from 1 to 11 that follows insertion order.
 * Because the map is a LinkedHashMap, iterating it yields the modules in the order of the put
 * calls, PA first and AB last.
 */
package com.melrazo.xpressmobile.core;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.about.AboutActivity_;
import com.melrazo.xpressmobile.forms.FormDefinitionActivity_;
import com.melrazo.xpressmobile.hos.HosViewerActivity_;
import com.melrazo.xpressmobile.insurance.InsuranceViewerActivity_;
import com.melrazo.xpressmobile.newsletter.NewsletterActivity;
import com.melrazo.xpressmobile.order.OrderFragmentActivity_;
import com.melrazo.xpressmobile.preassignment.PreassignmentListActivity;
import com.melrazo.xpressmobile.repower.RepowerActivity;
import com.melrazo.xpressmobile.settlementsheet.SettlementSheetActivity_;
import com.melrazo.xpressmobile.training.TrainingViewerActivity_;

import java.util.LinkedHashMap;

public class AppConstants {

	/**
	 * Public, static and mutable, so any code can add or replace entries; a put with a key already
	 * present keeps that key's original position in the order.
	 */
	public static final LinkedHashMap<String, ModuleItem> modules = new LinkedHashMap<String, ModuleItem>();

	static{
		modules.put("PA", new ModuleItem("Pre-Assignment", PreassignmentListActivity.class, R.drawable.ic_pre_assignment, R.drawable.ic_pre_assignment_large, "PA", 1));
		modules.put("DP", new ModuleItem("Dispatch", OrderFragmentActivity_.class, R.drawable.ic_dispatch, R.drawable.ic_dispatch_large, "DP", 2));
		modules.put("RP", new ModuleItem("Repower", RepowerActivity.class, R.drawable.ic_repower, R.drawable.ic_repower_large, "RP", 3));
		modules.put("MS", new ModuleItem("Messages", FormDefinitionActivity_.class, R.drawable.ic_messages, R.drawable.ic_messages_large, "MS", 4));
		modules.put("NW", new ModuleItem("Newsletter", NewsletterActivity.class, R.drawable.ic_newsletter, R.drawable.ic_newsletter_large, "NW", 5));
		// From here on, every entry, six in all, passes -1 as its large drawable.
		modules.put("SH", new ModuleItem("Settlement Sheet", SettlementSheetActivity_.class, R.drawable.ic_settlement_sheet, -1, "SH", 6));
		modules.put("HS", new ModuleItem("HOS Viewer", HosViewerActivity_.class, R.drawable.ic_hos_viewer, -1, "HS", 7));
		modules.put("TR", new ModuleItem("Trainee Logger", TrainingViewerActivity_.class, R.drawable.ic_trainee_logger, -1, "TR", 8));
		modules.put("IV", new ModuleItem("Insurance Viewer", InsuranceViewerActivity_.class, R.drawable.ic_insurance_viewer, -1, "IV", 9));
		// Driver Line and About both open AboutActivity_ and differ only in name, icon, code and
		// number.
		modules.put("DL", new ModuleItem("Driver Line", AboutActivity_.class, R.drawable.ic_driver_line, -1, "DL", 10));
		modules.put("AB", new ModuleItem("About", AboutActivity_.class, R.drawable.ic_about, -1, "AB", 11));
	}
}
