/*
 * Checks the order model's plain rules without Android: how customer comments are merged, how
 * requirement answers add up, how order identifiers compare, and how short codes are parsed. Each
 * test builds a fresh order from the helpers, so edits to its stops, comments and requirements
 * never carry over between tests.
 */
package com.melrazo.xpressmobile.order;

import com.melrazo.xpressmobile.order.models.AcceptStatus;
import com.melrazo.xpressmobile.order.models.Comment;
import com.melrazo.xpressmobile.order.models.Coordinate;
import com.melrazo.xpressmobile.order.models.CustomerComment;
import com.melrazo.xpressmobile.order.models.Order;
import com.melrazo.xpressmobile.order.models.OrderIdentifier;
import com.melrazo.xpressmobile.order.models.OrderStop;
import com.melrazo.xpressmobile.order.models.Requirement;
import com.melrazo.xpressmobile.order.models.StopIdentifier;
import com.melrazo.xpressmobile.order.models.StopTypes;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class OrderRulesTest {
    /**
     * Shared by the order helper and the requirements, so requirement identifiers equal the
     * order's identifier.
     */
    static final OrderIdentifier ID = new OrderIdentifier("AB", 12, 3);

    /**
     * Returns a fresh order with identifier ID and status NoAnswer, whose stops, comments and
     * requirements lists the tests fill from empty.
     */
    static Order order() {
        return new Order(ID, true, 1000, false, false, 10, "Pickup", new Coordinate(1, 2), "REF", AcceptStatus.NoAnswer);
    }

    /**
     * Only the StopIdentifier built from prefix and number takes part in the comment matching
     * below.
     */
    static OrderStop stop(String prefix, String number) {
        return new OrderStop(new Coordinate(1, 2), "Dock", "1 Main", "Dallas", "TX", "75201", StopTypes.Destination, true,
                null, "Tom", "555", new Date(0), new StopIdentifier(prefix, number), new Date(60000), "");
    }

    @Test
    public void customerCommentsGoToTheirStopOrElseToTheMainComment() {
        Order order = order();
        OrderStop dock = stop("AB", "2");
        order.stops.add(dock);
        CustomerComment matched = new CustomerComment("Call ahead", "AB", "2");
        order.comments.add(new Comment("Dock 3", (short) 1));
        order.comments.add(matched);
        order.comments.add(new CustomerComment("Bring chains", "AB", "9"));
        // The comment for AB/2 finds its stop and is attached to it. The comment for AB/9 has no
        // stop, so its text is appended to the plain comment under a "Customer Comment:" line.
        order.mergeCustomerComments();
        assertSame(matched, dock.getCustomerComment());
        assertEquals("Dock 3\nCustomer Comment:\nBring chains", order.getMainComment().getText());
    }

    @Test
    public void requirementAnswersDecideAcceptance() {
        Order order = order();
        // An order with no requirements counts as all accepted and none rejected.
        assertTrue(order.areAllAccepted());
        assertFalse(order.hasRejectedRequirement());
        order.requirements.add(new Requirement(ID, AcceptStatus.Accepted));
        order.requirements.add(new Requirement(ID, AcceptStatus.NoAnswer));
        // A single NoAnswer makes the order neither fully accepted nor fully answered.
        assertFalse(order.areAllAccepted());
        assertFalse(order.hasRejectedRequirement());
        assertFalse(order.areAllAnswered());
        // Changing the stored requirement in place changes the order's verdict, and a rejection
        // counts as an answer.
        order.requirements.get(1).setStatus(AcceptStatus.Rejected);
        assertTrue(order.hasRejectedRequirement());
        assertTrue(order.areAllAnswered());
    }

    @Test
    public void orderIdentifiersMatchOnlyOnTheWholePrefix() {
        OrderIdentifier shorter = new OrderIdentifier("B", 12, 3);
        // "AB" and "B" are not equal even though one ends with the other, and the check holds in
        // both directions.
        assertFalse(ID.equals(shorter));
        assertFalse(shorter.equals(ID));
        assertEquals(ID, new OrderIdentifier("AB", 12, 3));
    }

    @Test
    public void acceptStatusReadsOnlyTheFirstLetter() {
        // " yes" still parses as Accepted and "n" as Rejected; any other letter, or an empty
        // string, gives NoAnswer.
        assertEquals(AcceptStatus.Accepted, AcceptStatus.parse(" yes"));
        assertEquals(AcceptStatus.Rejected, AcceptStatus.parse("n"));
        assertEquals(AcceptStatus.NoAnswer, AcceptStatus.parse("U"));
        assertEquals(AcceptStatus.NoAnswer, AcceptStatus.parse(""));
        // A coordinate part that is not a number yields null.
        assertNull(Coordinate.parse("north", "2"));
        assertEquals(StopTypes.FuelStop, StopTypes.fromCode("FS"));
        // A code with no matching stop type maps to Unknown.
        assertEquals(StopTypes.Unknown, StopTypes.fromCode("XX"));
    }
}
