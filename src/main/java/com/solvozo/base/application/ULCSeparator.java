package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

/**
 * Separatoren ermöglichen es, Komponenten optisch voneinander zu trennen.
 */
public class ULCSeparator extends ULCComponent {
	private static final long serialVersionUID = 1L;

	/**
	 * représente la disposition horizontale.
	 */
	public static final int HORIZONTAL = 0;
	/**
	 * représente la disposition verticale.
	 */
	public static final int VERTICAL = 1;

	private int orientation;

    private final static String[] stringTable;

    static {
        String[] table = new String[4];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        stringTable = table;
    }

    /**
     * XOR-decodes an embedded string constant with a five character key cycle.
     */
    private static String decode(String encoded) {
        char[] ach = encoded.toCharArray();
        for (int j = 0; j < ach.length; j++) {
            int value = ach[j];
            switch (j % 5) {
                case 0: ach[j] = (char) (value ^ 24); break;
                case 1: ach[j] = (char) (value ^ 3); break;
                case 2: ach[j] = (char) (value ^ 54); break;
                case 3: ach[j] = (char) (value ^ 36); break;
                default: ach[j] = (char) (value ^ 62);
            }
        }
        return new String(ach).intern();
    }
	
	/**
	 * Erzeugt einen Separator mit der Orientierung HORIZONTAL
	 */
	public ULCSeparator() {
		this(HORIZONTAL);
	}
	/**
	 * Erzeugt einen Separator mit der gewünschten Orientierung
	 */
	public ULCSeparator(int orientation) {
		setOrientation(orientation);
		internalSetFocusable(false);
	}

	/**
	 * Gibt die Orientation/Richtung des Separators zurück.
	 * 
	 */
	public int getOrientation() {
		return (orientation);
	}

	/**
	 * Weist dem Separator die entsprechende Orientation/Richtung zu. 
	 * 
	 * @param orientation
	 *            HORIZONTAL oder VERTICAL
	 */
	public void setOrientation(int orientation) {
		checkOrientation(orientation);
		this.orientation = setStateUI(stringTable[1], this.orientation, orientation);
	}

	private void checkOrientation(int orientation) {
	    switch (orientation) {
		case HORIZONTAL:
		case VERTICAL:
			break;
		default:
	        throw new IllegalArgumentException(stringTable[2] + orientation);
		}
	}

	@Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(stringTable[1], HORIZONTAL, this.orientation);
	}

	@Override
    protected String getPropertyPrefix() {
        return stringTable[3];
	}

	@Override
    protected String typeString() {
        return stringTable[0];
	}

    @Override
	protected IDispatcher createDispatcher() {
		return new ULCSeparatorDispatcher();
	}

    protected class ULCSeparatorDispatcher extends ULCComponentDispatcher {
		private static final long serialVersionUID = 1L;
	}
}
