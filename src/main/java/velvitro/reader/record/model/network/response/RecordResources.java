package velvitro.reader.record.model.network.response;

/**
 * The resources (files) a record offers.
 */
public class RecordResources {
}
