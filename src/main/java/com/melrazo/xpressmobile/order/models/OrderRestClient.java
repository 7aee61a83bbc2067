/*
 * Reads an order and its stops, requirements, comments and route from text responses, and posts
 * load-accept and requirement answers back. Lines are split on newlines and columns on '|'.
 * fetchOrder builds the Order from its own response, then reuses the same RestClient for the
 * requirement, comment and route requests, each of which sets a new URL before its GET. The write
 * calls build their own RestClient with the caller's token. They treat a non-200 status, or a body
 * starting with "false", as failure.
 */
package com.melrazo.xpressmobile.order.models;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.melrazo.common.BooleanUtil;
import com.melrazo.common.DateUtil;
import com.melrazo.common.StringUtil;
import com.melrazo.xpressmobile.core.RestClient;
import com.melrazo.xpressmobile.core.RestClient.ConnectionException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tinyq.Query;

public class OrderRestClient {
    private final String contentType = "application/json";
    public Boolean enabled = false;

    public OrderRestClient() {
    }

    /**
     * Decodes only the first response line as an encoded polyline. A connection failure yields
     * null, which fetchOrder passes straight to setRoute. An empty body yields an empty list, and
     * a non-200 status throws ParseException out of fetchOrder.
     */
    private List<LatLng> loadRoute(RestClient restClient, OrderIdentifier identifier) throws ParseException {
        restClient.setUrl("https://driver-api.example/mobile/v1/Data/ORDRTE?extraParams=" + identifier.toString());
        try {
            restClient.get();
        } catch (RestClient.ConnectionException err) {
            Log.e("OrderRestClient", "Unable to retrieve order route data:" + err.message, err);
            return null;
        }
        if (restClient.getResponseCode() != 200)
            throw new ParseException("Failed to retrieve requirements for the order!", 0);
        String responseBody = restClient.getResponseBody();
        if (StringUtil.isEmpty(responseBody)) return new ArrayList<LatLng>();
        else {
            String[] lines = responseBody.split("\\n");
            return PolyUtil.decode(lines[0]);
        }
    }

    private void sendRequirementAnswer(OrderIdentifier identifier, String requirementType, Boolean accept, String userToken) throws Exception {
        // The endpoint is the requirement type plus A for accept or R for reject, so REQC with
        // accept=false posts to REQCR; the body is the order identifier's text.
        RestClient restClient = new RestClient("https://driver-api.example/mobile/v1/Data/" + requirementType + (accept ? "A" : "R"), "application/json", "application/json");
        restClient.addHeader("X-Auth-Token", userToken);
        restClient.post(identifier.toString());
        // A 200 response can still report failure through a body starting with "false". Connection
        // errors from post are not caught here.
        if (restClient.getResponseCode() != 200 || restClient.getResponseBody().startsWith("false"))
            throw new Exception("Failed to send the requirements accept/reject message!");
    }

    /**
     * Returns an empty list if the connection fails, so the order still loads. Lines whose tag is
     * neither CUST_REQ nor HVP_REQ are skipped.
     */
    private List<Requirement> loadRequirements(RestClient restClient, OrderIdentifier identifier) throws ParseException {
        restClient.setUrl("https://driver-api.example/mobile/v1/Data/REQ?extraParams=" + identifier.toString());
        try {
            restClient.get();
        } catch (RestClient.ConnectionException err) {
            Log.e("OrderRestClient", "Unable to retrieve order data:" + err.message, err);
            return new ArrayList<Requirement>();
        }
        if (restClient.getResponseCode() != 200)
            throw new ParseException("Failed to retrieve requirements for the order!", 0);
        // An empty body splits into one empty line that matches neither tag, giving an empty list.
        // split also drops trailing empty columns, so "CUST_REQ|4|1|" has three columns and gets
        // text "".
        String[] lines = restClient.getResponseBody().split("\\n");
        ArrayList<Requirement> requirements = new ArrayList<Requirement>();
        for (String line : lines) {
            String[] columns = line.split("\\|");
            // Example: "CUST_REQ|2|x|Seal" gives sequence 2, priority -1, text "Seal" and
            // NoAnswer. "CUST_REQ|2" has too few columns and is skipped.
            if (columns.length >= 3 && columns[0].equals("CUST_REQ")) {
                // unparsable numbers fall back to -1
                int sequence = -1;
                try {
                    sequence = Integer.valueOf(columns[1]);
                } catch (NumberFormatException e) {
                }
                int priority = -1;
                try {
                    priority = Integer.valueOf(columns[2]);
                } catch (NumberFormatException e) {
                }
                requirements.add(new Requirement.CustomerRequirement(
                        sequence,
                        priority,
                        columns.length >= 4 ? columns[3] : "",
                        identifier,
                        columns.length >= 5 ? AcceptStatus.parse(columns[4]) : AcceptStatus.NoAnswer));
            }
            else if (columns.length >= 1 && columns[0].equals("HVP_REQ"))
                requirements.add(new Requirement(identifier, columns.length == 2 ? AcceptStatus.parse(columns[1]) : AcceptStatus.NoAnswer));
        }
        return requirements;
    }

    private List<Comment> loadComments(RestClient restClient, OrderIdentifier identifier) throws ParseException {
        restClient.setUrl("https://driver-api.example/mobile/v1/Data/CMT?extraParams=" + identifier.toString());
        try {
            restClient.get();
        } catch (RestClient.ConnectionException err) {
            Log.e("OrderRestClient", "Unable to retrieve order data:" + err.message, err);
            // As with the requirements, the order still loads, here without its comments.
            return new ArrayList<Comment>();
        }
        // fetchOrder does not catch this, so a failed comment request fails the whole fetch.
        if (restClient.getResponseCode() != 200)
            throw new ParseException("Failed to retrieve comments for the order!", 0);
        // CommentParser turns each line into a Comment, or null for an unknown tag or column
        // count. NonNullCommentFilter accepts only the non-null ones.
        return (new Query<>(restClient.getResponseBody().split("\\n")))
                .select(new CommentParser(this))
                .where(new NonNullCommentFilter(this))
                .toList();
    }

    /**
     * Returns null when the order request cannot connect, gets a status other than 200, or its
     * first line has fewer than 12 columns. An empty body splits into one empty line and so lands
     * in that last case. Failed follow-up requests throw ParseException instead, and a non-numeric
     * number column throws NumberFormatException.
     */
    public Order fetchOrder(String token) throws ParseException {
        RestClient restClient = new RestClient("https://driver-api.example/mobile/v1/Data/ORD", contentType, contentType);
        restClient.addHeader("X-Auth-Token", token);
        try {
            restClient.get();
        } catch (RestClient.ConnectionException err) {
            Log.e("OrderRestClient", "Unable to retrieve order data:" + err.message, err);
            return null;
        }
        if (restClient.getResponseCode() != 200)
            return null;
        // first line describes the order, every following line one of its stops
        String[] lines = restClient.getResponseBody().split("\\n");
        if (lines == null || lines.length == 0)
            return null;
        String[] orderColumns = lines[0].split("\\|");
        if (orderColumns.length < 12)
            return null;
        // Columns 0 to 2 form the identifier, 5 and 6 the destination, and 7 and 8 are parsed as
        // doubles. Columns 9 to 11 are flags that are true only for exactly "Y", so "y" reads
        // false.
        OrderIdentifier idenitifier = new OrderIdentifier(orderColumns[0], Integer.parseInt(orderColumns[1]), Integer.parseInt(orderColumns[2]));
        Coordinate destination = Coordinate.parse(orderColumns[5], orderColumns[6]);
        // Only a 13th column supplies the status; 12 columns, or more than 13, give NoAnswer.
        Order result = new Order(idenitifier, orderColumns[11].equals("Y"), Double.parseDouble(orderColumns[7]), orderColumns[9].equals("Y"), orderColumns[10].equals("Y"), Double.parseDouble(orderColumns[8]), orderColumns[3], destination, orderColumns[4], orderColumns.length == 13 ? AcceptStatus.parse(orderColumns[12]) : AcceptStatus.NoAnswer);
        for (int i = 1; i < lines.length; i++) {
            StopBase stop;
            String[] stopColumns = lines[i].split("\\|");
            // An unknown code becomes Unknown and takes the default branch. A stop line needs 10
            // columns for a fuel stop, 20 for an origin and 17 otherwise. split drops trailing
            // empty columns, so a short or empty tail throws ArrayIndexOutOfBoundsException.
            StopTypes type = StopTypes.fromCode(stopColumns[0]);
            String name = stopColumns[1];
            String street = stopColumns[2];
            String city = stopColumns[3];
            String state = stopColumns[4];
            String zip = stopColumns[5];
            Coordinate location = Coordinate.parse(stopColumns[6], stopColumns[7]);
            switch (type) {
                case FuelStop:
                    stop = new FuelStop(location, name, street, city, state, zip, stopColumns[8], stopColumns[9]);
                    break;
                case Origin:
                    Date arrival = DateUtil.parseMmddyyHHmm(stopColumns[8]);
                    Date departure = DateUtil.parseMmddyyHHmm(stopColumns[9]);
                    Boolean active = BooleanUtil.parseYesNo(stopColumns[10]);
                    String label = stopColumns[11];
                    Boolean open = BooleanUtil.parseYesNo(stopColumns[12]);
                    Boolean hazmat = BooleanUtil.parseYesNo(stopColumns[13]);
                    String comment = stopColumns[14];
                    String contact = stopColumns[15];
                    String notes = stopColumns[16];
                    String reference = stopColumns[17];
                    StopIdentifier stopIdentifier = new StopIdentifier(stopColumns[18], stopColumns[19]);
                    // The earlier of the two times is stored as arrival and the later as
                    // departure. Arrival 10:00 with departure 08:00 is stored as 08:00 and 10:00,
                    // and equal times give both the same value.
                    stop = new OriginStop(location, name, street, city, state, zip, open, reference, contact, notes, arrival.before(departure) ? arrival : departure, stopIdentifier, departure.after(arrival) ? departure : arrival, comment, label, active, hazmat);
                    break;
                default:
                    Date arrivalDate = DateUtil.parseMmddyyHHmm(stopColumns[8]);
                    Date departureDate = DateUtil.parseMmddyyHHmm(stopColumns[9]);
                    Boolean isOpen = BooleanUtil.parseYesNo(stopColumns[10]);
                    String comment2 = stopColumns[11];
                    String contact2 = stopColumns[12];
                    String notes2 = stopColumns[13];
                    String reference2 = stopColumns[14];
                    StopIdentifier stopIdentifier2 = new StopIdentifier(stopColumns[15], stopColumns[16]);
                    // Same ordering as the origin branch; this one passes the parsed type through.
                    stop = new OrderStop(location, name, street, city, state, zip, type, isOpen, reference2, contact2, notes2, arrivalDate.before(departureDate) ? arrivalDate : departureDate, stopIdentifier2, departureDate.after(arrivalDate) ? departureDate : arrivalDate, comment2);
                    break;
            }
            result.stops.add(stop);
        }
        // Requirements and comments are added before mergeCustomerComments so it sees them. The
        // route comes last and may be null.
        result.requirements.addAll(loadRequirements(restClient, result.identifier));
        result.comments.addAll(loadComments(restClient, result.identifier));
        result.mergeCustomerComments();
        result.setRoute(loadRoute(restClient, result.identifier));
        return result;
    }

    public void sendLoadAccept(LoadAcceptData loadAcceptData, String userToken) throws LoadAcceptException {
        // Each %t conversion consumes its own argument, so the date is passed six times below. It
        // yields year-month-day, an hour on the 12-hour clock without a leading zero, two-digit
        // minutes and a lower-case am/pm marker, all inside double quotes.
        final String scheduledArrival = "\"%s|%d|%d|%tY-%tm-%td %tl:%tM %tp|%s|%s|%s\"";
        RestClient restClient = new RestClient("https://driver-api.example/mobile/v1/Data/ORDLA", contentType, contentType);
        restClient.addHeader("X-Auth-Token", userToken);
        OrderIdentifier identifier = loadAcceptData.identifier;
        Date date = loadAcceptData.dateTime;
        // Example: prefix "AB", major 12, minor 3, a time of 14:07 and flag true give
        // "AB|12|3|YYYY-MM-DD 2:07 pm|detail|note|Y".
        String requestBody = String.format(scheduledArrival, identifier.getPrefix(), identifier.getMajor(), identifier.getMinor(), date, date, date, date, date, date, loadAcceptData.detail, loadAcceptData.note, loadAcceptData.flag ? "Y" : "N");
        try {
            restClient.post(requestBody);
        } catch (RestClient.ConnectionException err) {
            throw new LoadAcceptException(this, "Failed to send the load accept message!");
        }
        if (restClient.getResponseCode() != 200 || restClient.getResponseBody().startsWith("false"))
            throw new LoadAcceptException(this, "Failed to send the load accept message!");
    }

    public void acceptRequirement(Requirement requirement, String userToken) throws Exception {
        // CustomerRequirement answers go to REQC and every other requirement to REQH, matching the
        // CUST_REQ and HVP_REQ lines. The requirement's own status is not changed here.
        sendRequirementAnswer(requirement.getIdentifier(), requirement instanceof Requirement.CustomerRequirement ? "REQC" : "REQH", true, userToken);
    }

    public void rejectRequirement(Requirement requirement, String userToken) throws Exception {
        sendRequirementAnswer(requirement.getIdentifier(), requirement instanceof Requirement.CustomerRequirement ? "REQC" : "REQH", false, userToken);
    }

    static class CommentParser
        implements Query.Func<String, Comment>
    {
        final OrderRestClient owner;

        CommentParser(OrderRestClient owner)
        {
            this.owner = owner;
        }

        public Comment apply(String line)
        {
            String[] columns = line.split("\\|");
            if (columns.length > 1)
            {
                // Each tag needs an exact column count. "Order_CMT|Late" gives a Comment with the
                // short value 1, while "Order_CMT|a|b" or "Order_CMT|" (its empty column dropped)
                // gives null. Customer_CMT needs four columns, and BillTo_CMT needs two and gets
                // the short value 3.
                if ((columns[0].equals("Order_CMT")) && (columns.length == 2))
                    return new Comment(columns[1], (short) 1);
                if ((columns[0].equals("Customer_CMT")) && (columns.length == 4))
                    return new CustomerComment(columns[1], columns[2], columns[3]);
                if ((columns[0].equals("BillTo_CMT")) && (columns.length == 2))
                    return new Comment(columns[1], (short) 3);
            }
            return null;
        }
    }

    static class NonNullCommentFilter
        implements Query.Func<Comment, Boolean>
    {
        final OrderRestClient owner;

        NonNullCommentFilter(OrderRestClient owner)
        {
            this.owner = owner;
        }

        /**
         * Null marks a line that CommentParser could not map.
         */
        public Boolean apply(Comment comment)
        {
            return comment != null;
        }
    }

    /**
     * Callers read the text from the public message field, since it is not passed to Exception's
     * constructor.
     */
    public static class LoadAcceptException extends Exception
    {
        final OrderRestClient owner;
        public final String message;

        public LoadAcceptException(OrderRestClient client, String message)
        {
            this.owner = client;
            this.message = message;
        }
    }
}
