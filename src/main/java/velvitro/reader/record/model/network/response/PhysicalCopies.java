/*
 * Holds the three lists that a record's physical catalogue side is shown from, each returned as
 * stored.
 */
package velvitro.reader.record.model.network.response;

import java.util.List;

import velvitro.reader.record.model.network.response.physical.DescendientEntry;
import velvitro.reader.record.model.network.response.physical.FascicleEntry;
import velvitro.reader.record.model.network.response.physical.PhysicalEntry;

/**
 * A record's physical side: its copies, fascicles and descendants.
 */
public class PhysicalCopies {

    /**
     * None of the three lists has an initial value, so each stays null unless it is set; callers
     * need a null check before iterating.
     */
    private List<PhysicalEntry> physicalEntries;
    private List<FascicleEntry> fascicleEntries;
    private List<DescendientEntry> descendientEntries;

    public List<PhysicalEntry> getPhysicalEntries() {
        return physicalEntries;
    }

    public List<FascicleEntry> getFascicleEntries() {
        return fascicleEntries;
    }

    public List<DescendientEntry> getDescendientEntries() {
        return descendientEntries;
    }
}
