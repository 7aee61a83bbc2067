/*
 * Holds one order's fixed details along with its stops, requirements and comments, and derives
 * answers from them. Callers fill the stops, requirements and comments lists after construction.
 * The three requirement checks then read each Requirement's status. mergeCustomerComments moves
 * customer comments onto matching OrderStops and folds the rest, together with type-1 comments,
 * into one main comment. Accept status and route can be replaced through setters, and equality and
 * hashing use the identifier alone.
 */
package com.melrazo.xpressmobile.order.models;

import com.google.android.gms.maps.model.LatLng;
import com.melrazo.common.ArrayListUtil;
import com.melrazo.common.Func;
import com.melrazo.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

import tinyq.Query;

public class Order
{
    public final Boolean active;
    public final OrderIdentifier identifier;
    public final double weight;
    public final Boolean refrigerated;
    public final Boolean expedited;
    public final double distance;
    /**
     * Starts empty and is filled by callers; mergeCustomerComments looks only at the OrderStop
     * entries.
     */
    public final ArrayList<StopBase> stops;
    public final String pickupName;
    public final Coordinate origin;
    public final String referenceNumber;
    public final ArrayList<Requirement> requirements;
    public final ArrayList<Comment> comments;

    private AcceptStatus acceptStatus;
    private List<LatLng> route;

    /**
     * Stays null until mergeCustomerComments meets a type-1 comment or an unmatched, non-empty
     * customer comment.
     */
    Comment mainComment = null;

    public Order(OrderIdentifier identifier, Boolean active, double weight,
                 Boolean refrigerated, Boolean expedited, double distance, String pickupName,
                 Coordinate origin, String referenceNumber, AcceptStatus acceptStatus)
    {
        this.identifier = identifier;
        this.active = active;
        this.weight = weight;
        this.refrigerated = refrigerated;
        this.expedited = expedited;
        this.distance = distance;
        this.stops = new ArrayList<>();
        this.pickupName = pickupName;
        this.origin = origin;
        this.referenceNumber = referenceNumber;
        this.setAcceptStatus(acceptStatus);
        this.comments = new ArrayList<>();
        this.requirements = new ArrayList<>();
    }

    /**
     * An empty requirement list counts as all answered. For [Accepted, Rejected], this returns
     * true while areAllAccepted returns false.
     */
    public Boolean areAllAnswered()
    {
        if(requirements == null || requirements.size() == 0)
            return true;

        return ArrayListUtil.allMatch(requirements,
                new Func<Requirement, Boolean>()
                {
                    @Override
                    public Boolean apply(Requirement requirement)
                    {
                        return requirement.getStatus() != AcceptStatus.NoAnswer;
                    }
                });

    }

    public void setAcceptStatus(AcceptStatus acceptStatus)
    {
        this.acceptStatus = acceptStatus;
    }

    public void setRoute(List<LatLng> route)
    {
        this.route = route;
    }

    /**
     * An empty list has no rejected requirement, so this returns false. Any single Rejected status
     * makes it true.
     */
    public Boolean hasRejectedRequirement()
    {
        if(requirements == null || requirements.size() == 0)
            return false;

        return ArrayListUtil.anyMatch(requirements,
                new Func<Requirement, Boolean>()
                {
                    @Override
                    public Boolean apply(Requirement requirement) {
                        return requirement.getStatus() == AcceptStatus.Rejected;
                    }
                });

    }

    /**
     * Requires every status to be Accepted, so one NoAnswer or Rejected makes it false; an empty
     * list gives true.
     */
    public Boolean areAllAccepted()
    {
        if(requirements == null || requirements.size() == 0)
            return true;

        return ArrayListUtil.allMatch(requirements,
                new Func<Requirement, Boolean>()
                {
                    @Override
                    public Boolean apply(Requirement requirement) {
                        return requirement.getStatus() == AcceptStatus.Accepted;
                    }
                });
    }

    public Comment getMainComment()
    {
        return mainComment;
    }

    // Attaches each customer comment to its matching stop; unmatched ones are appended to the main comment.
    public void mergeCustomerComments() {
        // A type-1 comment replaces an earlier type-1 comment, but goes in front of text already
        // merged from customer comments.
        for(Comment c : comments) {
            // For example, an unmatched customer comment "late" followed by type-1 "Fragile"
            // yields "Fragile\nCustomer Comment:\nlate". The contains check tells an earlier
            // type-1 comment from text merged here.
            if(c.getType() == 1)
                mainComment = mainComment == null || comments.contains(mainComment) ? c : new Comment(c.getText() + "\n" + mainComment.getText(), (short) 1);
            if(c instanceof CustomerComment) {
                CustomerComment comment = (CustomerComment) c;
                boolean found = false;
                // Only the first OrderStop whose identifier equals the comment's stop receives it.
                for(StopBase s : stops) {
                    if(!(s instanceof OrderStop))
                        continue;
                    OrderStop stop = (OrderStop) s;
                    if(!comment.getStop().equals(stop.getIdentifier()))
                        continue;
                    stop.setCustomerComment(comment);
                    found = true;
                    break;
                }
                // An unmatched comment with empty text is dropped.
                if(!found && !StringUtil.isEmpty(comment.getText()))
                    if(mainComment != null)
                        mainComment = new Comment(mainComment.getText() + "\nCustomer Comment:\n" + comment.getText(), (short) 1);
                    else
                        mainComment = new Comment("Customer Comment:\n" + comment.getText(), (short) 1);
            }
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        // Only the identifier is compared, and an exact class match is required, so a subclass
        // instance never equals an Order.
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        Order other = (Order)obj;
        if(identifier == null)
        {
            if(other.identifier != null)
                return false;
        } else
        if(!identifier.equals(other.identifier))
            return false;
        return true;
    }

    public AcceptStatus getAcceptStatus()
    {
        return acceptStatus;
    }

    public List<LatLng> getRoute()
    {
        return route;
    }

    @Override
    public int hashCode()
    {
        // Uses the identifier alone to match equals; a null identifier gives 31.
        return 31 + (identifier == null ? 0 : identifier.hashCode());
    }

    /**
     * tinyq predicate that keeps stops whose type is exactly the given one.
     */
    static class StopTypeFilter implements Query.Func<StopBase, Boolean> {
        private final StopTypes stopType;

        StopTypeFilter(StopTypes stopType) {
            this.stopType = stopType;
        }

        @Override
        public Boolean apply(StopBase stop) {
            return stop.getType() == stopType;
        }
    }

    /**
     * Keeps every stop that is neither Origin nor Destination; for example, a FuelStop passes.
     */
    static class IntermediateStopFilter implements Query.Func<StopBase, Boolean> {
        @Override
        public Boolean apply(StopBase stop)
        {
            return stop.getType() != StopTypes.Origin && stop.getType() != StopTypes.Destination;
        }
    }
}
