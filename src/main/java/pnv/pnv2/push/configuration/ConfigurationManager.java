/*
 * Keeps one process-wide push setup: a single BaseConfiguration chosen by pushType, plus typed
 * wrappers that expose provider-specific calls. initPush must run first for a type. It replaces
 * the shared mBaseConfiguration and builds the matching wrapper around that object. checkPush and
 * unInitPush act only when the current object's class matches the pushType they are given. Each
 * wrapper keeps the object it was built with, and the Mi and Ge wrappers act only when
 * para.pushType is their own type or 6 and that object has the expected class; where a try block
 * is present, exceptions are printed and the default result is kept.
 */
package pnv.pnv2.push.configuration;

import android.content.Context;

import vstc2.push.BaseConfiguration;

public class ConfigurationManager {

    /**
     * Volatile so a thread that reads a non-null instance outside the lock also sees the writes
     * made by the constructor.
     */
    private static volatile ConfigurationManager instance = null;

    /**
     * Shared provider object: it is never null after construction, starts as GeConfiguration and
     * is replaced on each initPush; unInitPush does not reset it.
     */
    private BaseConfiguration mBaseConfiguration = null;

    /**
     * Wrapper fields stay null until initPush handles their type; switching types later leaves an
     * earlier wrapper set and bound to its old object, and only unInitPush for the matching
     * current type clears it.
     */
    public MiConfig mMiConfig = null;
    public HuaweiConfig mHuaweiConfig = null;
    public GoogleConfig mGoogleConfig = null;
    public GeConfig mGeConfig = null;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static ConfigurationManager getInstance() {
        if (instance == null) {
            synchronized (ConfigurationManager.class) {
                if (instance == null) {
                    instance = new ConfigurationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts with an unregistered GeConfiguration, so checkPush with type 0 can reach it before
     * any initPush, while mGeConfig stays null.
     */
    private ConfigurationManager() {
        mBaseConfiguration = new GeConfiguration();
    }

    /**
     * Type 0 builds GeConfiguration and GeConfig without calling registerPush; types 1 and 3
     * register first and then wrap; any other value, including 2, 5 and 6, installs
     * NullConfiguration and builds no wrapper. There is no try here, so a registerPush exception
     * reaches the caller after mBaseConfiguration has already been replaced, leaving that type's
     * wrapper field as it was.
     */
    public boolean initPush(Context context, ConfigurationPara para) {
        switch (para.pushType) {
            case 0:{
                mBaseConfiguration = new GeConfiguration();
                mGeConfig = new GeConfig(mBaseConfiguration);
            }break;
            case 1:{
                mBaseConfiguration = new MiConfiguration();
                mBaseConfiguration.registerPush(context);
                mMiConfig = new MiConfig(mBaseConfiguration);
            }break;
            case 3:{
                mBaseConfiguration = new GoogleConfiguration();
                mBaseConfiguration.registerPush(context);
                mGoogleConfig = new GoogleConfig(mBaseConfiguration);
            }break;
            default:{
                mBaseConfiguration = new NullConfiguration();
            }break;
        }
        return false;
    }
    /**
     * Unregisters only when the current object is the class for the requested type; for example,
     * after initPush with type 1, a call with type 0 fails the GeConfiguration check and changes
     * nothing. mBaseConfiguration itself is kept, so a later checkPush still delegates to the same
     * object.
     */
    public boolean unInitPush(Context context, ConfigurationPara para) {
        try {
            switch (para.pushType) {
                case 0: {
                    if (mBaseConfiguration instanceof GeConfiguration) {
                        mBaseConfiguration.unRegisterPush(context);
                        // Cleared only after unRegisterPush returns; if it throws, the catch below
                        // leaves the wrapper set.
                        mGeConfig = null;
                    }
                }break;
                case 1: {
                    if (mBaseConfiguration instanceof MiConfiguration) {
                        mBaseConfiguration.unRegisterPush(context);
                        mMiConfig = null;
                    }
                }break;
                case 3: {
                    if (mBaseConfiguration instanceof GoogleConfiguration) {
                        mBaseConfiguration.unRegisterPush(context);
                        mGoogleConfig = null;
                    }
                }break;
                default: {
                    if (mBaseConfiguration instanceof NullConfiguration) {
                        mBaseConfiguration.unRegisterPush(context);
                    }
                }break;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Returns the provider's own check only when the current object matches the type, otherwise
     * false; for example, para type 3 while a MiConfiguration is installed yields false without
     * calling anything. An exception also yields false.
     */
    public boolean checkPush(Context context, ConfigurationPara para) {
        boolean isCheckOk = false;

        try{
            switch(para.pushType) {
                case 0: {
                    if (mBaseConfiguration instanceof GeConfiguration) {
                        isCheckOk = mBaseConfiguration.checkPush(context);
                    }
                }break;
                case 1: {
                    if (mBaseConfiguration instanceof MiConfiguration) {
                        isCheckOk = mBaseConfiguration.checkPush(context);
                    }
                }break;
                case 3: {
                    if (mBaseConfiguration instanceof GoogleConfiguration) {
                        isCheckOk = mBaseConfiguration.checkPush(context);
                    }
                }break;
                default: {
                    if (mBaseConfiguration instanceof NullConfiguration) {
                        isCheckOk = mBaseConfiguration.checkPush(context);
                    }
                }break;
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return isCheckOk;
    }

    /**
     * Inner wrapper whose own mBaseConfiguration shadows the manager's field, so it acts on the
     * object passed at construction even after initPush swaps the manager's. Every method passes
     * for pushType 1 or 6, then needs that object to be a MiConfiguration; otherwise it returns
     * without effect.
     */
    public class MiConfig {
        private BaseConfiguration mBaseConfiguration = null;
        protected MiConfig(BaseConfiguration base) {mBaseConfiguration = base;};


        /**
         * Unlike setAcceptTime and getToken, this method and the other alias, account, topic and
         * pause/resume methods have no try, so provider exceptions reach the caller.
         */
        public void setAlias(Context context, ConfigurationPara para) {
            if (para.pushType != 1 && para.pushType != 6) {
                return;
            }
            if (mBaseConfiguration instanceof MiConfiguration) {
                ((MiConfiguration)mBaseConfiguration).setAlias(context, para.alias);
            }
        }
        public void unSetAlias(Context context, ConfigurationPara para) {
            if (para.pushType != 1 && para.pushType != 6) {
                return;
            }
            if (mBaseConfiguration instanceof MiConfiguration) {
                ((MiConfiguration)mBaseConfiguration).unSetAlias(context, para.alias);
            }
        }

        public void setAccount(Context context, ConfigurationPara para) {
            if (para.pushType != 1 && para.pushType != 6) {
                return;
            }
            if (mBaseConfiguration instanceof MiConfiguration) {
                ((MiConfiguration)mBaseConfiguration).setAccount(context, para.account);
            }
        }
        public void unSetAccount(Context context, ConfigurationPara para) {
            if (para.pushType != 1 && para.pushType != 6) {
                return;
            }
            if (mBaseConfiguration instanceof MiConfiguration) {
                ((MiConfiguration)mBaseConfiguration).unSetAccount(context, para.account);
            }
        }

        public void setTopic(Context context, ConfigurationPara para) {
            if (para.pushType != 1 && para.pushType != 6) {
                return;
            }
            if (mBaseConfiguration instanceof MiConfiguration) {
                ((MiConfiguration)mBaseConfiguration).setTopic(context, para.topic);
            }
        }
        public void unSetTopic(Context context, ConfigurationPara para) {
            if (para.pushType != 1 && para.pushType != 6) {
                return;
            }
            if (mBaseConfiguration instanceof MiConfiguration) {
                ((MiConfiguration)mBaseConfiguration).unSetTopic(context, para.topic);
            }
        }

        public void pausePush(Context context, ConfigurationPara para) {
            if (para.pushType != 1 && para.pushType != 6) {
                return;
            }
            if (mBaseConfiguration instanceof MiConfiguration) {
                ((MiConfiguration)mBaseConfiguration).pausePush(context);
            }
        }
        public void resumePush(Context context, ConfigurationPara para) {
            if (para.pushType != 1 && para.pushType != 6) {
                return;
            }
            if (mBaseConfiguration instanceof MiConfiguration) {
                ((MiConfiguration)mBaseConfiguration).resumePush(context);
            }
        }

        /**
         * Passes the four values stored by ConfigurationPara.miParaSet unchanged; no range check
         * happens here.
         */
        public void setAcceptTime(Context context, ConfigurationPara para) {
            try {
                if (para.pushType != 1 && para.pushType != 6) {
                    return;
                }
                if (mBaseConfiguration instanceof MiConfiguration) {
                    ((MiConfiguration) mBaseConfiguration).setAcceptTime(context,
                            para.startHour, para.startMin, para.endHour, para.endMin);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns "0" when the type guard or the class check fails or getRegId throws; otherwise
         * it returns whatever getRegId gives.
         */
        public String getToken(Context context, ConfigurationPara para) {
            String token = "0";
            try {
                if (para.pushType != 1 && para.pushType != 6) {
                    return token;
                }
                if (mBaseConfiguration instanceof MiConfiguration) {
                    token = ((MiConfiguration) mBaseConfiguration).getRegId(context);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            return token;
        }
    }
    public class HuaweiConfig {
        private BaseConfiguration mBaseConfiguration = null;
        protected HuaweiConfig(BaseConfiguration base) {mBaseConfiguration = base;};

        public void getTokenSync(Context context, ConfigurationPara para) {
            try {
                if (para.pushType != 2 && para.pushType != 6) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void getTokenAsyn(Context context, ConfigurationPara para) {
            try {
                if (para.pushType != 2 && para.pushType != 6) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void getPushStatus(Context context, ConfigurationPara para) {
            if (para.pushType != 2 && para.pushType != 6) {
                return;
            }

        }
        public void setReceiveNormalMsg(Context context, ConfigurationPara para, boolean enable) {
            if (para.pushType != 2 && para.pushType != 6) {
                return;
            }

        }
        public void deleteToken(Context context, ConfigurationPara para) {
            if (para.pushType != 2 && para.pushType != 6) {
                return;
            }

        }
    }
    public class GoogleConfig {
        private BaseConfiguration mBaseConfiguration = null;
        protected GoogleConfig(BaseConfiguration base) {mBaseConfiguration = base;};
    }
    /**
     * Same pattern as MiConfig, but the guard accepts pushType 0 or 6 and the object must be a
     * GeConfiguration; each method catches and prints exceptions.
     */
    public class GeConfig {
        private BaseConfiguration mBaseConfiguration = null;
        protected GeConfig(BaseConfiguration base) {mBaseConfiguration = base;};

        public void registerIntentService(Context context, ConfigurationPara para) {
            try {
                if (para.pushType != 0 && para.pushType != 6) {
                    return ;
                }
                if (mBaseConfiguration instanceof GeConfiguration) {
                    ((GeConfiguration) mBaseConfiguration).registerIntentService(context);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        public void registerService(Context context, ConfigurationPara para) {
            try {
                if (para.pushType != 0 && para.pushType != 6) {
                    return ;
                }
                if (mBaseConfiguration instanceof GeConfiguration) {
                    ((GeConfiguration) mBaseConfiguration).registerService(context);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        public void turnOnPush(Context context, ConfigurationPara para) {
            try {
                if (para.pushType != 0 && para.pushType != 6) {
                    return ;
                }
                if (mBaseConfiguration instanceof GeConfiguration) {
                    ((GeConfiguration) mBaseConfiguration).turnOnPush(context);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Yields "0" on a type mismatch, a non-GeConfiguration object or an exception; otherwise
         * it yields the provider's token.
         */
        public String getToken(Context context, ConfigurationPara para) {
            String token = "0";
            try {
                if (para.pushType != 0 && para.pushType != 6) {
                    return token;
                }
                if (mBaseConfiguration instanceof GeConfiguration) {
                    token = ((GeConfiguration) mBaseConfiguration).getToken(context);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return token;
        }

        /**
         * The alias comes from the argument, not para.alias, which only MiConfig reads.
         */
        public void bindAlias(Context context, String alias, ConfigurationPara para) {
            try {
                if (para.pushType != 0 && para.pushType != 6) {
                    return ;
                }
                if (mBaseConfiguration instanceof GeConfiguration) {
                    ((GeConfiguration) mBaseConfiguration).bindAlias(context, alias);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
