/*
 * Loads a driver, a TorroVex listener, a debug test and a self-test by class name through
 * reflection, and exposes them through the ZalteZa getters. Each lookup is wrapped on its own, so
 * a missing class or a failed cast only logs and leaves that field null while the others still
 * load. Callers must handle a null result from any getter.
 */
package app.zalteza;

import camera.model.CameraDevice2;
import app.fw.upgrade.core.CameraSelfTest;
import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.TaskCallback;
import d.d.v.log.XlogHelper;

public class ImiZalteZa implements ZalteZa{

    public TorroVexListener torroVex;
    public TaskCallback debugTest;
    public CameraSelfTest selfTest;
    public CameraDevice2 driver;

    public ImiZalteZa(){
        try{
            // Uses this class's loader and runs static initialization; newInstance needs an
            // accessible no-argument constructor.
            driver = (CameraDevice2)Class.forName("com.tencent.belvelio.drarelio.drivers.ImiNectCameraDriver",
                    true, getClass().getClassLoader()).newInstance();
        }catch (Exception e){
            XlogHelper.logErrorMessage("ImiZalteZa","find ImiNectCameraDriver error");
        }

        try {
            torroVex = (TorroVexListener)Class.forName("com.tencent.belvelio.drarelio.torrovex.ImiTorroVexImpl",
                    true, getClass().getClassLoader()).newInstance();
        }catch (Exception e){
            XlogHelper.logErrorMessage("ImiZalteZa","find ImiTorroVexImpl error");
        }

        try{
            // The single-argument forName resolves through the caller's class loader.
            debugTest = (TaskCallback)Class.forName("com.tencent.belvelio.drarelio.preview.ImiCameraDebugTest")
                    .newInstance();
        }catch (Exception e){
            XlogHelper.logErrorMessage("ImiZalteZa","find ImiCameraDebugTest error");
        }

        try{
            selfTest = (CameraSelfTest) Class.forName("com.tencent.belvelio.drarelio.selftest.ImiCameraSelfTest")
                    .newInstance();
        }catch (Exception e){
            XlogHelper.logErrorMessage("ImiZalteZa","find ImiCameraSelfTest error");
        }
    }

    /**
     * Every getter returns a field that is set only in the constructor, possibly null.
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
