/*
 * Renders JobElement rows: cell text chosen by column header, a status icon in the description
 * column, and row colours chosen by the job phase. The constructor creates six status images that
 * this provider owns and releases in dispose. Text colours are applied only when the table
 * background is pure white, and only the cancel and purge phases change the row background.
 * Looking up the image for a held job also overwrites that job's description, so getColumnImage
 * changes the model it renders.
 */
package com.elnetec.frameworks.hostservices.hostexplorer.internal.views.jes;

import com.elnetec.frameworks.hostservices.hostexplorer.internal.HostExplorerImages;
import com.elnetec.frameworks.hostservices.hostexplorer.internal.resources.HostExplorerMessages;
import com.elnetec.frameworks.hostservices.hostexplorer.utils.JESUtils;
import com.elnetec.frameworks.hostservices.hostexplorer.views.jes.JobElement;
import com.ibm.icu.text.NumberFormat;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

/**
 * Provides the column headers and column data for table object.
 */
public class JobListLabelProvider extends ColumnLabelProvider implements ITableLabelProvider
{
	/**
	 * Compared with exact equals against the job status to detect a held job.
	 */
	public static final String JOB_STAT_HOLD = "Hold";

	private Table m_table;

	/**
	 * Created once per provider in the constructor; every image getter returns one of these, and
	 * dispose releases them.
	 */
	private Image m_errorImage;
	private Image m_executingImage;
	private Image m_suspendedImage;
	private Image m_successImage;
	private Image m_warningImage;
	private Image m_waitingImage;
	
	/**
	 * Static and shared by all instances; each constructor sets it to exactly two fraction digits,
	 * so 3.14159 is shown as "3.14".
	 */
	private final static NumberFormat nf = NumberFormat.getInstance();

	public JobListLabelProvider(Table table)
	{
		m_table = table;

		m_errorImage = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_JES_STATUS_ERROR")
				.createImage();
		m_executingImage = HostExplorerImages.getInstance().getImageDescriptor(
				"IMGDESC_JES_STATUS_EXECUTING").createImage();
		m_suspendedImage = HostExplorerImages.getInstance().getImageDescriptor(
				"IMGDESC_JES_STATUS_SUSPENDED").createImage();
		m_successImage = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_JES_STATUS_SUCCESS")
				.createImage();
		m_warningImage = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_JES_STATUS_WARNING")
				.createImage();
		m_waitingImage = HostExplorerImages.getInstance().getImageDescriptor("IMGDESC_JES_STATUS_WAITING")
				.createImage();
		
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		Image image = null;
		String colName = m_table.getColumn(columnIndex).getText();

		if (colName.equals(HostExplorerMessages.jes_label_column_description))
		{
			JobElement job = (JobElement) element;
			// Checks run in order of precedence: a completion code above JESUtils.JOB_RC_CC shows
			// the error icon first, then an executing phase, then the return code, then hold
			// status.
			if (job.getCompletionCode() > JESUtils.JOB_RC_CC)
			{
				image = m_errorImage;
			}
			else if (job.getPhase() == JESUtils.STAT_ONMAIN)
			{
				image = m_executingImage;
			}
			else
			{
				// isNotEmpty is needed because commons-lang isNumeric accepts an empty string; a
				// digit-only return code maps 0 to success, 1–7 to warning and 8 or more to error,
				// so "4" is a warning and "12" an error.
				if ((StringUtils.isNotEmpty(job.getReturnCode())) && (StringUtils.isNumeric(job.getReturnCode())))
				{
					int rc = Integer.parseInt(job.getReturnCode());
					if (rc == 0)
					{
						image = m_successImage;
					}
					else if(rc < 8)
					{
						image = m_warningImage;
					}
					else
					{
						image = m_errorImage;
					}
				}
				else if (job.getStatus().equals(JOB_STAT_HOLD))
				{
					job.setDescription(HostExplorerMessages.jes_desc_hold);
					image = m_suspendedImage;
				}
				else
				{
				// Covers jobs with no numeric return code that are not held.
				image = m_waitingImage;
				}				
			}
		}

		return image;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		JobElement job = (JobElement) element;
		// As in getColumnImage, the header text picks the field; headers that match no label give
		// an empty string.
		String colName = m_table.getColumn(columnIndex).getText();

		String text = null;

		if (colName.equals(HostExplorerMessages.jes_label_column_jobname))
		{
			text = job.getJobName();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_jobid))
		{
			text = job.getJobID();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_owner))
		{
			text = job.getOwner();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_status))
		{
			text = job.getStatus();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_rc))
		{
			text = job.getReturnCode();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_jobclass))
		{
			text = job.getJobClass();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_programmer_name))
		{
			text = job.getProgrammerName();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_submit_time))
		{
			text = job.getSubmitTime();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_position))
		{
			// The position and EXCP count are printed unformatted with String.valueOf, while the
			// CPU values below use the two-decimal formatter.
			text = String.valueOf(job.getPosition());
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_description))
		{
			text = job.getDescription();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_executionsystem))
		{
			text = job.getExecutionSystem();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_start_time))
		{
			text = job.getStartTime();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_end_time))
		{
			text = job.getEndTime();
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_excpcnt))
		{
			text = String.valueOf(job.getExcpCount());
		}		
		else if (colName.equals(HostExplorerMessages.jes_label_column_cputime))
		{
			text = nf.format(job.getCpuTime());
		}
		else if (colName.equals(HostExplorerMessages.jes_label_column_cpupercent))
		{
			text = nf.format(job.getCpuPercent());
		}		
		else
		{
			text = "";
		}

		return text;
	}
	
	public Color getBackground(Object element)
	{
		// Only the cancel and purge phases get the info background; null leaves the table's
		// default background.
		Color bgColor = null;
		JobElement jobElement = (JobElement) element;

		int jobPhase = jobElement.getPhase();

		switch (jobPhase)
		{
			case JESUtils.STAT_CANCEL:
			case JESUtils.STAT_PURGE:
				bgColor = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
				break;
		}

		return bgColor;
	}


	public Color getForeground(Object element)
	{
		int color = 0;
		
		// Status colours are applied only on a pure white table background; on any other
		// background the default foreground is kept.
		if(needStatusColor())
		{
			JobElement jobElement = (JobElement) element;
			color = getColor(jobElement);
		}

		// 0 means no colour, as returned by getColor when no phase rule applies.
		if(color != 0)
		{
			return PlatformUI.getWorkbench().getDisplay().getSystemColor(color);
		}

		return null;
	}
	
	private boolean needStatusColor()
	{
		boolean needColor = false;
		
		Color bgColor = m_table.getBackground();
		if(bgColor.getRed() == 255 && bgColor.getGreen() == 255 && bgColor.getBlue() == 255)
		{
			needColor = true;
		}
		
		return needColor;
	}
	

	/**
	 * @param jobElement The job element for which to retrieve the color
	 * @return The System color constant corresponding to the job status
	 */
	private int getColor(JobElement jobElement)
	{
		int color = 0;

		int jobPhase = jobElement.getPhase();

		switch (jobPhase)
		{
			case JESUtils.STAT_CANCEL:
			case JESUtils.STAT_PURGE:
				
				color = SWT.COLOR_DARK_GREEN;
				break;

			case JESUtils.STAT_WTBKDN:
			case JESUtils.STAT_DEMSEL:

				color = SWT.COLOR_DARK_GRAY;
				break;

			case JESUtils.STAT_ONMAIN:

				// The job class is matched ignoring case: TSU gives dark blue, STC dark cyan, and
				// any other class plain blue.
				if("TSU".equalsIgnoreCase(jobElement.getJobClass()))
				{
					color = SWT.COLOR_DARK_BLUE;
				}
				else if("STC".equalsIgnoreCase(jobElement.getJobClass()))
				{
					color = SWT.COLOR_DARK_CYAN;
				}
				else
				{
					color = SWT.COLOR_BLUE;
				}
				break;

			case JESUtils.STAT_SELECT:

				color = SWT.COLOR_DARK_MAGENTA;
				break;

			// Phases with no case of their own are coloured dark red only when the completion code
			// exceeds JESUtils.JOB_RC_CC; otherwise 0 keeps the default colour.
			default:
				if (jobElement.getCompletionCode() > JESUtils.JOB_RC_CC)
				{
					color = SWT.COLOR_DARK_RED;
				}
				else
				{
					color = 0;
				}
				break;
		}
		
		return color;
	}	

	public void dispose()
	{
		// Each image is disposed and its field set to null, so dispose must run at most once, and
		// the provider has no icons left afterwards.
		m_errorImage.dispose();
		m_errorImage = null;

		m_executingImage.dispose();
		m_executingImage = null;

		m_suspendedImage.dispose();
		m_suspendedImage = null;

		m_successImage.dispose();
		m_successImage = null;

		m_warningImage.dispose();
		m_warningImage = null;

		m_waitingImage.dispose();
		m_waitingImage = null;
	}
}
