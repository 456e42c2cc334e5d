package org.zensavia.core;

import java.util.regex.Pattern;

import org.zensavia.engine.common.params.ParamsWrapper;

public class ScoreAwareParser extends ParamsWrapper {

    /**
     * Matches "score" at the start of input or right after a comma or space.
     */
    private static Pattern scorePattern = Pattern.compile("(^|[, ])score");


}
