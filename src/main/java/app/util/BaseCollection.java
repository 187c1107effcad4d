/*
 * Empty abstract layer between AbstractBase and IterableUtils that adds no members.
 */
package app.util;

import base.AbstractBase;

public abstract class BaseCollection extends AbstractBase {
}
