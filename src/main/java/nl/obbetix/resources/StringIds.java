/*
 * Each constant copies one R.string id, so it resolves to whatever text the resources hold for the
 * current locale. A string renamed or removed in the resources breaks compilation here. The names
 * follow the resource name either unchanged or in camelCase, and a caller needs a Context's
 * getString to turn one into text.
 */
package nl.obbetix.resources;

import nl.obbetix.main.R;

/**
 * The app's string resources under the names the code uses.
 */
public final class StringIds {
	/**
	 * The constants are ordered alphabetically by resource name, not by constant name. That is why
	 * applicationUrl sits among the a's, as its resource is application_url, and dealImagePath
	 * follows date_label.
	 */
	public static final int address_header = R.string.address_header;
	public static final int address_label = R.string.address_label;
	public static final int address_missing = R.string.address_missing;
	public static final int alert_title = R.string.alert_title;
	/**
	 * applicationUrl, applicationUrlName and baseUrl are the ids that HomeUnit and VideoUnit join
	 * as base_url, application_url, application_url_name to form content server URLs. Nothing is
	 * put between them, so each string has to supply its own slashes.
	 */
	public static final int applicationUrl = R.string.application_url;
	public static final int applicationUrlName = R.string.application_url_name;
	public static final int baseUrl = R.string.base_url;
	public static final int city_label = R.string.city_label;
	public static final int city_missing = R.string.city_missing;
	public static final int company_label = R.string.company_label;
	public static final int contact_label = R.string.contact_label;
	public static final int customer_header = R.string.customer_header;
	public static final int date_label = R.string.date_label;
	public static final int dealImagePath = R.string.deal_image_path;
	public static final int default_option = R.string.default_option;
	public static final int details_load_error = R.string.details_load_error;
	public static final int details_title = R.string.details_title;
	public static final int email_invalid = R.string.email_invalid;
	public static final int email_label = R.string.email_label;
	public static final int email_missing = R.string.email_missing;
	public static final int last_name_missing = R.string.last_name_missing;
	public static final int location_label = R.string.location_label;
	public static final int loginFailed = R.string.login_failed;
	public static final int mail_header = R.string.mail_header;
	public static final int mail_subject = R.string.mail_subject;
	public static final int name_label = R.string.name_label;
	public static final int noConnection = R.string.no_connection;
	public static final int option_label = R.string.option_label;
	public static final int page_indicator = R.string.page_indicator;
	public static final int phone_label = R.string.phone_label;
	public static final int phone_missing = R.string.phone_missing;
	public static final int position_snippet = R.string.position_snippet;
	public static final int position_title = R.string.position_title;
	public static final int publishFailed = R.string.publish_failed;
	public static final int report_header = R.string.report_header;
	public static final int searching_location = R.string.searching_location;
	public static final int subject_label = R.string.subject_label;
	public static final int time_hint = R.string.time_hint;
	public static final int time_missing = R.string.time_missing;
	public static final int tweetTemplate = R.string.tweet_template;
	public static final int twitterError = R.string.twitter_error;
	public static final int twitterSuccess = R.string.twitter_success;
	public static final int unit_label = R.string.unit_label;
	public static final int zip_label = R.string.zip_label;
	public static final int zip_missing = R.string.zip_missing;
}
