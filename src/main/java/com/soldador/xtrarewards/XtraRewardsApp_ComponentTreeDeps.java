/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.soldador.xtrarewards;

public final class XtraRewardsApp_ComponentTreeDeps {
}
