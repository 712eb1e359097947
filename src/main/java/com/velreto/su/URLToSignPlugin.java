/*
 * Turns a right-clicked sign whose joined text contains a configured marker into a green chat
 * message with that text, or with the response of a link-shortening request when SupportAuthor is
 * set. onEnable registers the listener and then loads config and messages, which update, metrics
 * and the click handler all read. A failed load disables the plugin, so the updater and metrics
 * never start. URLsClicked is shared: the handler increments it and a metrics plotter reports it.
 */
package com.velreto.su;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class URLToSignPlugin extends JavaPlugin implements Listener {
	public URLToSignConfigFile config;
	public URLToSignMessageFile messages;
	/**
	 * Number of matching sign clicks since enable, read by the URLs Clicked plotter.
	 */
	public int URLsClicked;

	@Override
	public void onEnable() {
		this.getServer().getPluginManager().registerEvents(this, this);
		this.loadConfig();
		// The catch in loadConfig disables the plugin, which clears the enabled flag, so this
		// return skips the updater and metrics after a failed load.
		if (!this.isEnabled()) return;
		this.update();
		startMetrics();
	}

	private void update(){
		// Each listed updater result is printed as its configured message, and any exception is
		// logged so that enabling continues.
		if (this.config.UpdateOnStartup) {
			try {
				URLToSignUpdater updater = new URLToSignUpdater(this, "sign-url", this.getFile(), URLToSignUpdater.UpdateType.DEFAULT, false);
					switch(updater.getResult()) {
					case SUCCESS:
						System.out.println("[URLToSign] " + this.messages.Update_SUCCESS);
						break;
					case NO_UPDATE:
						System.out.println("[URLToSign] " + this.messages.Update_NOUPDATE);
						break;
					case FAIL_DOWNLOAD:
						System.out.println("[URLToSign] " + this.messages.Update_FAILDOWNLOAD);
						break;
					case FAIL_DBO:
						System.out.println("[URLToSign] " + this.messages.Update_FAILDBO);
						break;
					case FAIL_NOVERSION:
						System.out.println("[URLToSign] " + this.messages.Update_FAILNOVERSION);
						break;
					case FAIL_BADSLUG:
						System.out.println("[URLToSign] " + this.messages.Update_FAILBADSLUG);
						break;
					case UPDATE_AVAILABLE:
						System.out.println("[URLToSign] " + this.messages.Update_UPDATEAVAILABLE);
						break;
					}
			} catch (Exception ex) {
				this.getLogger().log(Level.SEVERE, "[URLToSign] " + ex);
			}
		}
	}

	public void loadConfig() {
		try {
			// Console output uses the cp850 code page
			System.setOut(new PrintStream(System.out, true, "cp850"));
			this.config = new URLToSignConfigFile(this);
			this.config.init();
			this.messages = new URLToSignMessageFile(this);
			this.messages.init();
		}catch(Exception ex) {
			this.getLogger().log(Level.SEVERE, "[URLToSign] " + ex);
			this.getServer().getPluginManager().disablePlugin(this);
		}
	}
	
	/**
	 * The first two graphs report 1 under a Yes or No column, which counts servers by setting; the
	 * third reports the running click total.
	 */
	public void startMetrics() {
		try {
		     URLToSignMetrics metrics = new URLToSignMetrics(this);
		
		     URLToSignMetrics.Graph updateGraph = metrics.createGraph("UpdateGraph");
		     updateGraph.addPlotter(new URLToSignMetrics.Plotter("Checking for Updates") {
		          @Override
		          public int getValue() {
		               return 1;
		          }
		
		          @Override
		          public String getColumnName() {
		               if(config.UpdateOnStartup) return "Yes";
		               else if(!config.UpdateOnStartup) return "No";
		               return "Maybe";
		          }
		     });
		     URLToSignMetrics.Graph supportGraph = metrics.createGraph("SupportGraph");
		     supportGraph.addPlotter(new URLToSignMetrics.Plotter("Supporting the author") {
		          @Override
		          public int getValue() {
		               return 1;
		          }
		
		          @Override
		          public String getColumnName() {
		               if(config.SupportAuthor) return "Yes";
		               else if(!config.SupportAuthor) return "No";
		               return "Maybe";
		          }
		     });
		     URLToSignMetrics.Graph urlsClickedGraph = metrics.createGraph("URLsClickedGraph");
		     urlsClickedGraph.addPlotter(new URLToSignMetrics.Plotter("URLs Clicked") {
		          @Override
		          public int getValue() {
		               return URLsClicked;
		          }
		     });

		     metrics.start();
		} catch (IOException e) {
		     this.doNothing();
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block b = e.getClickedBlock();
			if (b.getState() instanceof Sign) {
				Sign s = (Sign) b.getState();
				String[] lines = s.getLines().clone();
				String url = arrayToString(lines);
				try {
					boolean contain = false;
					for(String sv : config.Contains) {
						if(url.toLowerCase().contains(sv)) {
							contain = true;
							break;
						}
					}
					if(contain) {
						this.URLsClicked++;
						if(config.SupportAuthor) {
							// Shorten the link through the adf.ly API
							String adfly = get("http://api.adf.ly/api.php?key=YOUR_API_KEY&uid=YOUR_UID&advert_type=int&domain=adf.ly&url=" + URLEncoder.encode(url, "UTF-8"));
							player.sendMessage(ChatColor.GREEN + adfly);
							player.sendMessage(ChatColor.GREEN + this.messages.Message_2);
						}else{
							player.sendMessage(ChatColor.GREEN + url);
							player.sendMessage(ChatColor.GREEN + this.messages.Message_2);
						}
					}
				}catch(Exception ex){
					player.sendMessage(ChatColor.RED + this.messages.Message_1);
				}
			}
		}
	}

	/**
	 * Connect and read each time out after 5000 ms. readLine drops line terminators and the lines
	 * are appended directly, so a multi-line body comes back as one line. The bytes are decoded
	 * with the platform default charset.
	 */
	public static String get(String url) throws IOException {   
		String source = "";
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
			String inputLine;
			while ((inputLine = in.readLine()) != null){
				source += inputLine;
			}
		}

		return source;    
	}

	/**
	 * An empty array gives an empty string, and a null element is appended as the text "null".
	 */
	public String arrayToString(String[] lines) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < lines.length; i++){
			result.append(lines[i]);
		}
		return result.toString();
	}
	
 	public void doNothing() {}
}
