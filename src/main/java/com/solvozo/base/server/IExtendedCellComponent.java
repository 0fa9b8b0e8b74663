package com.solvozo.base.server;

/**
 * A cell component that can create a new instance of itself for use as a template.
 *
 */
public interface IExtendedCellComponent extends ICellComponent {
	ICellComponent createInstanceForTemplate();
}
