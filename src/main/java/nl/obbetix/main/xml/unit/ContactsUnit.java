/*
 * Parses one contacts unit: top-level fields are set when their end tags close, and each contact
 * element builds a Contact whose child elements fill its fields one by one. The in-flags decide
 * which character runs are kept, and a contact end tag adds the finished Contact to the list
 * before clearing it. The list and fields are read through getters after the parse.
 */
package nl.obbetix.main.xml.unit;

import java.util.ArrayList;

import nl.obbetix.base.XmlElementHandler;
import nl.obbetix.nva.xml.unit.item.Contact;

import org.xml.sax.Attributes;

/**
 * Holds contact_email, contact_text, comment_allowed and a list of contacts. All text goes into
 * one shared buffer that every start and end tag clears.
 */
public final class ContactsUnit extends XmlElementHandler {
    private String contactEmail;
    private boolean inContactEmail;
    private String contactText;
    private boolean inContactText;
    private boolean inComments;
    /**
     * Boxed so it is null until a comment_allowed element has been read.
     */
    private Boolean commentAllowed;
    private ArrayList contacts = new ArrayList();
    private Contact currentContact;
    private boolean inContact;
    private String text = "";

    public ContactsUnit(int id, int menuID, String name) {
        super(id, menuID, name, "contacts");
    }

    @Override
    public final void handleEndTag(String localName) {
        if (localName.equals("contact_email")) {
            this.inContactEmail = false;
            // The buffer holds only this element's characters, since its start tag cleared it.
            this.contactEmail = this.text;
        }
        if (localName.equals("contact_text")) {
            this.inContactText = false;
            this.contactText = this.text;
        }
        if (localName.equals("comment_allowed")) {
            this.inComments = false;
            // Compared untrimmed: 1 gives true, while a padded value or the word true gives false.
            if (this.text.equals("1")) {
                this.commentAllowed = true;
            } else {
                this.commentAllowed = false;
            }
        }
        if (localName.equals("contact")) {
            // Cleared before the field checks below, so the contact's own end tag sets no field.
            this.inContact = false;
            this.contacts.add(this.currentContact);
            this.currentContact = null;
        }
        // Child tags outside a contact, such as a stray name element, are ignored here.
        if (this.inContact) {
            if (localName.equals("name")) {
                this.currentContact.setName(this.text);
            }
            if (localName.equals("address1")) {
                this.currentContact.setAddress1(this.text);
            }
            if (localName.equals("address2")) {
                this.currentContact.setAddress2(this.text);
            }
            if (localName.equals("line1")) {
                this.currentContact.setLine1(this.text);
            }
            if (localName.equals("telephone")) {
                this.currentContact.setTelephone(this.text);
            }
            if (localName.equals("email")) {
                this.currentContact.setEmail(this.text);
            }
            if (localName.equals("line2")) {
                this.currentContact.setLine2(this.text);
            }
            if (localName.equals("lat")) {
                // Trimmed first so surrounding whitespace parses, e.g. a padded 52.1 becomes 52.1;
                // a non-numeric value throws NumberFormatException out of the parse.
                this.currentContact.setLat(Double.parseDouble(this.text.trim()));
            }
            if (localName.equals("lng")) {
                this.currentContact.setLng(Double.parseDouble(this.text.trim()));
            }
        }
        this.text = "";
    }

    @Override
    public final void handleStartTag(String localName, Attributes atts) {
        // Whitespace between sibling elements is not part of the next value.
        this.text = "";
        if (localName.equals("contact_email")) {
            this.inContactEmail = true;
        }
        if (localName.equals("contact_text")) {
            this.inContactText = true;
        }
        if (localName.equals("comment_allowed")) {
            this.inComments = true;
        }
        if (localName.equals("contact")) {
            this.inContact = true;
            // A missing or non-numeric id attribute throws here, which ends the whole parse.
            this.currentContact = new Contact(Integer.parseInt(atts.getValue("id")));
        }
    }

    @Override
    public final void handleCharacters(char[] ch, int start, int length) {
        // Characters are appended because SAX may deliver one element's text in several runs.
        if (this.inContactEmail || this.inContactText || this.inComments || this.inContact) {
            this.text = this.text + new String(ch, start, length);
        }
    }

    public final String getContactText() {
        return this.contactText;
    }

    public final boolean isCommentAllowed() {
        // Unboxing throws if no comment_allowed element was parsed, so call only after one was.
        return this.commentAllowed.booleanValue();
    }

    public final ArrayList getContacts() {
        return this.contacts;
    }
}
