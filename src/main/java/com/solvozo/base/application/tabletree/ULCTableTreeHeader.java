package com.solvozo.base.application.tabletree;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.ULCAbstractHeader;
import com.solvozo.base.application.ULCTableTree;
import com.solvozo.base.server.IDispatcher;

/**
 * This class represents the header GUI-component of a table tree.
 * ULCTableTreeHeader has no model, for data it uses the model of
 * the ULCTableTree. 
 */
public class ULCTableTreeHeader extends ULCAbstractHeader {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * The table tree this header belongs to.
     */
    private final ULCTableTree tableTree;

    /**
     * Gets the associated <tt>ULCTableTree</tt>.
     *  
     * @return the associated <tt>ULCTableTree</tt>
     * @see ULCTableTree#getTableTreeHeader() 
     */
    public ULCTableTree getTableTree() {
        return tableTree;
    }
    
    /**
     * Gets the column model of the <code>ULCTableTree</code>.
     *   
     * @return the column model associated with the table. 
     */
    public ULCTableTreeColumnModel getColumnModel() {
        return tableTree.getColumnModel();
    }

    
    // ////////////
    // Properties
    // ////////////
    @Override
	protected String typeString() {
        return messages[2];
    }

	@Override
	protected void uploadStateUI() {

		super.uploadStateUI();

		setStateUI(messages[1], tableTree);
		
	}

    // /////////////
    // Constructor
    // /////////////
    /**
     * Constructs a <tt>ULCTableTreeHeader</tt> for a <tt>ULCTableTree</tt>.
     *
     * @param   tableTree  the table tree for which this object is the header,
     *		which must not be <tt>null</tt>
     */
    public ULCTableTreeHeader(ULCTableTree tableTree) {
        super();
        AssertUtilities.assertNotNull(tableTree,messages[0]);
        this.tableTree = tableTree;
    }
    
    protected class ULCTableTreeHeaderDispatcher extends ULCAbstractHeaderDispatcher{

        private static final long serialVersionUID = 1L;

        protected ULCTableTreeHeaderDispatcher() {
            super();
        }
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCTableTreeHeaderDispatcher();
    }
    
	private static final String[] messages;

	// message strings are stored XOR-encoded
	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 33;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
	}

   
}
