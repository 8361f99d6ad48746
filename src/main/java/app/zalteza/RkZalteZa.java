/*
 * Loads a driver, a TorroVex listener, a debug test and a self-test by class name through
 * reflection, and exposes them through the ZalteZa getters. Each lookup has its own try block, so
 * one failure logs under the tag "RKZalteZa" and leaves that field null while the rest still load.
 */
package app.zalteza;

import camera.model.CameraDevice2;
import app.fw.upgrade.core.CameraSelfTest;
import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.TaskCallback;
import d.d.v.log.XlogHelper;

public class RkZalteZa implements ZalteZa{

    public TorroVexListener torroVex;
    public TaskCallback debugTest;
    public CameraSelfTest selfTest;
    public CameraDevice2 driver;

    public RkZalteZa(){
        try{
            // Loads with initialization through this class's loader; the class needs an accessible
            // no-argument constructor.
            driver = (CameraDevice2)Class.forName("com.tencent.belvelio.rk.driver.RKCameraDriver",
                    true, getClass().getClassLoader()).newInstance();
        }catch (Exception e){
            XlogHelper.logErrorMessage("RKZalteZa", "find RKNectCameraDriver error");
        }

        try {
            torroVex = (TorroVexListener)Class.forName("com.tencent.belvelio.rk.torrovex.RKTorroVexImpl",
                    true,getClass().getClassLoader()).newInstance();
        }catch (Exception e){
            XlogHelper.logErrorMessage("RKZalteZa","find RKNectCameraDriver error");
        }

        try{
            // A missing class, a constructor failure or a failed cast all end here with a log line
            // and a null field.
            debugTest = (TaskCallback)Class.forName("com.tencent.belvelio.rk.preview.RKCameraDebugTest")
                    .newInstance();
        }catch (Exception e){
            XlogHelper.logErrorMessage("RKZalteZa","find RKCameraDebugTest error");
        }

        try{
            selfTest = (CameraSelfTest) Class.forName("com.tencent.belvelio.rk.selftest.RKCameraSelfTest")
                    .newInstance();
        }catch (Exception e){
            XlogHelper.logErrorMessage("RKZalteZa","find RKCameraSelfTest error");
        }
    }

    /**
     * The getters return fields set only in the constructor, so a null stays null for the life of
     * the instance.
     */
    @Override
    public TaskCallback getDebugTest(){
        return debugTest;
    }
    @Override
    public TorroVexListener getTorroVex(){
        return torroVex;
    }
    @Override
    public CameraSelfTest getSelfTest(){
        return selfTest;
    }
    @Override
    public CameraDevice2 getDriver(){
        return driver;
    }
}
