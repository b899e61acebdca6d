package com.ixrotec.modulelib.model.statistic.speed;

import org.simpleframework.xml.Root;

/**
 * One period of the speed statistics; none of its values is read, so every element is skipped.
 */
@Root(strict = false)
public class SpeedModel {
}
