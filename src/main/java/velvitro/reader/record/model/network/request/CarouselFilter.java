package velvitro.reader.record.model.network.request;

/**
 * What the related-records carousel was asked for.
 */
public class CarouselFilter {
}
