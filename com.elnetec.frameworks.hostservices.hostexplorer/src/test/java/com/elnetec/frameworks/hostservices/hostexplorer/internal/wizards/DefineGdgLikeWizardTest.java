package com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerUIActivator;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.define.gdg.DefineGdgWizard;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.wizards.model.GdgModel;

import java.util.Properties;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * Define a GDG like an existing one (run under xvfb-run): the page shows the GDG's values and
 * checks the name and the limit of generations before the wizard may finish.
 */
class DefineGdgLikeWizardTest
{
	@Test
	void thePageTakesTheGdgsValuesAndChecksTheLimit()
	{
		new HostExplorerUIActivator()
		{
			private final IPreferenceStore m_store = new PreferenceStore();
			private final IDialogSettings m_settings = new DialogSettings("test"); //$NON-NLS-1$

			@Override
			public IPreferenceStore getPreferenceStore()
			{
				return m_store;
			}

			@Override
			public IDialogSettings getDialogSettings()
			{
				return m_settings;
			}
		};
		Display display = Display.getDefault();
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			Properties like = new Properties();
			like.setProperty("ResourceName", "USER1.LOGS"); //$NON-NLS-1$ //$NON-NLS-2$
			like.setProperty("GdgLimit", "12"); //$NON-NLS-1$ //$NON-NLS-2$
			like.setProperty("GdgFifoFlag", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			DefineGdgWizard wizard = new DefineGdgWizard(null, null, like);
			WizardDialog dialog = new WizardDialog(new Shell(display), wizard);
			dialog.create();
			AbstractGdgWizardPage page = (AbstractGdgWizardPage) wizard.getPage("defineGdgWizardPage"); //$NON-NLS-1$
			GdgModel model = (GdgModel) wizard.getModel();

			assertEquals("USER1.LOGS", page.gdgNameText.getText());
			assertEquals("12", page.maxLimitOfGenerationsText.getText());
			assertTrue(model.isFifoOrderSelected());
			assertTrue(page.isPageValid());

			page.gdgNameText.setText("USER1.NEWLOGS"); //$NON-NLS-1$
			page.maxLimitOfGenerationsText.setText("255"); //$NON-NLS-1$
			assertEquals("USER1.NEWLOGS", model.getGdgName());
			assertEquals(255, model.getMaxLimitOfGenerations());

			page.maxLimitOfGenerationsText.setText("0"); //$NON-NLS-1$
			assertFalse(page.isPageComplete());
			assertFalse(page.isPageValid());
			page.maxLimitOfGenerationsText.setText(""); //$NON-NLS-1$
			// an empty required field is shown as information; going on checks it
			assertEquals(IMessageProvider.INFORMATION, page.getMessageType());
			assertFalse(page.isPageValid());
			assertEquals(255, model.getMaxLimitOfGenerations());
			while (display.readAndDispatch())
			{
				// the page focuses the first invalid field after the check
			}
			dialog.close();
		});
	}
}
