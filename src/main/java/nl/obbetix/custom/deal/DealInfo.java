/*
 * Holds a deal's title, start and end, fixed by the constructor; the banner shows the deal only
 * while the current time lies strictly between the two dates.
 */
package nl.obbetix.custom.deal;

import java.util.Date;

/**
 * A class which represents deal information.
 **/

public final class DealInfo {
    
    private String title;
    private Date startDate;
    private Date endDate;
    
    public DealInfo(String title, Date startDate, Date endDate) {
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public final String getTitle() {
        return title;
    }

    public final Date getStartDate() {
        return startDate;
    }

    public final Date getEndDate() {
        return endDate;
    }

}
