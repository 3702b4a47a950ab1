/*
 * SAX handler that builds a Plan from planitplan XML. startElement creates the Plan on planitplan
 * and a fresh Day on each day; character data accumulates in text until the element ends, where it
 * is trimmed, re-decoded and stored on the Plan or current Day by element name, then cleared. A
 * Day joins the plan only at its end tag, so date and bezetting must appear inside day.
 */
package nl.obbetix.custom.planit2;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PlanItHandler extends DefaultHandler {

    private Day  day;
    private Plan plan;
    private String text = "";
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    public final Plan getPlan() {
        return plan;
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length) {
        text = text + new String(ch, start, length);
    }

    @Override
    public final void endElement(final String uri, final String localName, final String qName) {
        text = text.trim();

        try {
            // Encodes the chars as ISO-8859-1 and decodes the bytes as UTF-8, which restores
            // characters when UTF-8 input was read as Latin-1.
            text = new String(text.getBytes("8859_1"), "utf-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (localName.equals("year")) {
            plan.setYear(text);
        } else if (localName.equals("month")) {
            plan.setMonth(text);
        } else if (localName.equals("date")) {
            try {
                // A date not in yyyy-MM-dd form is only logged, leaving the Day's date null.
                day.setDate(dateFormat.parse(text));
            } catch (final ParseException e) {
                e.printStackTrace();
            }
        } else if (localName.equals("bezetting")) {
            day.setStaffing(text);
        } else if (localName.equals("day")) {
            plan.getDays().add(day);
        }

        text = "";
    }

    @Override
    public final void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        if (localName.equals("planitplan")) {
            plan = new Plan();
        } else if (localName.equals("day")) {
            // A day element before any planitplan throws NullPointerException here.
            day = new Day(Objects.requireNonNull(plan));
        }
    }
}
