package velvitro.reader.utils.logging;

import timber.log.Timber;

/**
 * Timber tree for every build: tags each line with the calling class and line.
 */
public class LogDebugTree extends Timber.DebugTree {

    @Override
    protected String createStackElementTag(StackTraceElement element) {
        return super.createStackElementTag(element) + ":" + element.getLineNumber();
    }
}
