/*
 * Closes the Spring context built by Main when the JVM shuts down, but only if it was built.
 */
package com.ixsarex.dnss.framework.startup;

/**
 * <p>关闭一节点所有业务模块的线程</p>
 *
 */
class ShutdownHook extends Thread{
    @Override
    public void run(){
    	if(Main.ctx != null){
			try{
				Main.ctx.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
    	}
    }
}
