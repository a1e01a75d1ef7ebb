package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import unnamed.MarketDataListener;
import unnamed.TableDescriptor;
import unnamed.ReactivationInfo;

/**
 * Reactivation time management.
 */
    class ReactivationTimeListener implements MarketDataListener, Runnable {
        /**
         * Writes the reactivation time from market data into the ReactivationTime cell of the
         * InfoKeyValue row. run releases the model and descriptor.
         */
        private KeyedTableModel model;
        private TableDescriptor dataSource;


        /**
         * Constructor - stores away the current info
         * @param model The model
         * @param dataSource The datasource descriptor
         */
        public ReactivationTimeListener(KeyedTableModel model, TableDescriptor dataSource) {
            this.model = model;
            this.dataSource = dataSource;
        }


        /**
         * Releases the model and the datasource descriptor.
         */
        @Override
        public void run() {
            // After this runs, any further onUpdate fails because the model is null, so it must be
            // unregistered first.
            model = null;
            dataSource = null;
        }


        /**
         * Receives reactivation time.
         * @param values The property object (where we get out reactivation time)
         */
        @Override
        public void onUpdate(String marketName, String idObject, boolean isPrice, String msgName, Properties values) {
            Map currentValues = new HashMap();

            // The existing holder is reused when there is one, so the cell keeps the same object
            // and only its value changes.
            ReactivationInfo valueHolder = (ReactivationInfo) model.getValueAt(
                "InfoKeyValue",
                "ReactivationTime"
            );
            if (valueHolder == null) {
                valueHolder = new ReactivationInfo();
            }

            // If the message has no ReactivationTime, the holder is emptied rather than
            // keeping the old value.
            valueHolder.setReactivationTime(values.getProperty("ReactivationTime"));

            currentValues.put("ReactivationTime", valueHolder);

            TableFactory.fillModel(model, dataSource, currentValues);
        }


        /**
         * Nothing to do for this message.
         */
        @Override
        public void onNotify(String marketName, String idObject, boolean isPrice, String msgName) {
        }


        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            model = null;
            dataSource = null;
        }
    }
