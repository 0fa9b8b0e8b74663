package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.solvozo.base.application.ApplicationContext;
import com.solvozo.base.application.IComboBoxModel;
import com.solvozo.base.application.IListModel;
import com.solvozo.base.application.table.ITableModel;
import com.solvozo.base.application.tabletree.ITableTreeModel;
import com.solvozo.base.application.tree.ITreeModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A default provider for model adapters.
 *
 * Adapters are created once per model instance and model type and cached in the application context.
 * A model adapter can be replaced with {@link #registerModelAdapter(Class,Object,Object)}.
 */
public class DefaultModelAdapterProvider implements
        IModelAdapterProvider {

    private static final long serialVersionUID = 1L;


    private static final Set<Class<?>> supportedModelTypes = createSupportedModelTypes();

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    protected ULCListModelAdapter createListModelAdapter(IListModel model) {
        return new ULCListModelAdapter(model);
    }

    protected ULCComboBoxModelAdapter createComboBoxModelAdapter(IComboBoxModel model) {
        return new ULCComboBoxModelAdapter(model);
    }

    protected ULCTableModelAdapter createTableModelAdapter(ITableModel model) {
        return new ULCTableModelAdapter(model);
    }

    protected ULCTreeModelAdapter createTreeModelAdapter(ITreeModel model) {
        return new ULCTreeModelAdapter(model);
    }

    protected ULCTableTreeModelAdapter createTableTreeModelAdapter(ITableTreeModel model) {
        return new ULCTableTreeModelAdapter(model);
    }

    /**
     * Template method for subclasses to provide custom supported model adapters. Always call the super implementation if
     * the <code>modelType </code> is not supported, otherwise the {@link IllegalArgumentException} will not be thrown.
     *
     * @param modelType one of ({@link ITableModel}, {@link ITreeModel}, {@link IListModel}, {@link IComboBoxModel},
     *            {@link ITableTreeModel}, ...
     * @param model the model for which no supported adapter can be found.
     * @return the model instance itself or it's adapter.
     * @throws IllegalArgumentException If the <code>modelType</code> is not supported by this provider
     *             implementation.
     */
    protected Object createUnknownModelAdapter(Class<?> modelType,
                                               Object model) throws IllegalArgumentException {
        throw new IllegalArgumentException(STRINGS[4] + modelType);
    }

    /**
     * @return the number of cached model adapters for the model type.
     */
    public int modelAdapterCount(Class<?> modelType) {
        return getAdapterMap(modelType).size();
    }

    @Override
    public Object getModelAdapter(Class modelType, Object model) {
        Map<Object, Object> adapterMap = getAdapterMap(modelType);
        Object adapter = adapterMap.get(model);
        if (adapter == null) {
            if (IListModel.class.equals(modelType)) {
                adapter = createListModelAdapter((IListModel) model);
            } else if (IComboBoxModel.class.equals(modelType)) {
                adapter = createComboBoxModelAdapter((IComboBoxModel) model);
            } else if (ITableModel.class.equals(modelType)) {
                adapter = createTableModelAdapter((ITableModel) model);
            } else if (ITreeModel.class.equals(modelType)) {
                adapter = createTreeModelAdapter((ITreeModel) model);
            } else if (ITableTreeModel.class.equals(modelType)) {
                adapter = createTableTreeModelAdapter((ITableTreeModel) model);
            } else {
                adapter = createUnknownModelAdapter(modelType, model);
            }

            adapterMap.put(model, adapter);
        }
        return adapter;
    }

    /**
     * <pre>
     * Registers a provided adapter for the model and the model type. This method allows to override the default adapter for the model.
     *
     * The supported model types are :
     * {@link IComboBoxModel}, {@link IListModel}, {@link ITableModel}, {@link ITreeModel} and {@link ITableTreeModel}
     * </pre>
     *
     * @param modelType one of the supported model types; the <code>model</code> must be an instance of it.
     * @param model the model for which the <code>adapter</code> should be used as a substitute.
     * @param adapter The substitute for the provided model.
     */
    @Override
    public void registerModelAdapter(Class modelType, Object model, Object adapter) {
        AssertUtilities.assertNotNull(modelType, STRINGS[3]);
        checkSupportedType(modelType);
        if (!modelType.isInstance(model)) {
            throw new IllegalArgumentException(STRINGS[2] + model + STRINGS[0] + modelType
                    + STRINGS[1]);
        }
        getAdapterMap(modelType).put(model, adapter);
    }

    // Create a set of the supported model types
    private static Set<Class<?>> createSupportedModelTypes() {
        Set<Class<?>> supportedModels = new HashSet<Class<?>>();
        supportedModels.add(IComboBoxModel.class);
        supportedModels.add(IListModel.class);
        supportedModels.add(ITableModel.class);
        supportedModels.add(ITableTreeModel.class);
        supportedModels.add(ITreeModel.class);
        return supportedModels;
    }

    // Check if the modelType is one of the known model types
    private void checkSupportedType(Class<?> modelType) {
        if (!supportedModelTypes.contains(modelType)) {
            throw new IllegalArgumentException(STRINGS[6] + ClassUtilities.getShortClassName(modelType)
                    + STRINGS[7]);
        }
    }

    /**
     * Get the cache ModelInstance -&gt; ModelAdapter stored in the application context.
     */
    private Map<Object, Object> getAdapterMap(Class<?> modelType) {
        String attname = DefaultModelAdapterProvider.class.getName() + STRINGS[5] + modelType.getName()
                + "";
        Map<Object, Object> adapterMap =
                (Map<Object, Object>) ApplicationContext.getAttribute(attname);
        if (adapterMap == null) {
            adapterMap = new RoundTripWeakHashMap<Object, Object>();
            ApplicationContext.setAttribute(attname, adapterMap, true);
        }
        return adapterMap;
    }
}
